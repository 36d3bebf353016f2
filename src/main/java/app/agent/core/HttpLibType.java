package app.agent.core;

/**
 * Adding constants anywhere but the end shifts the ordinal values of the ones that follow.
 */
public enum HttpLibType {
    URLConnection,//标准的 HttpURLConnection 库
    URLSession, //标准的 NSURLSession 库
    HttpClient, //http client 库
    OkHttp, //ok-http 库
    Webview, // webview native http
    WebviewAJAX, //webview ajax异步
    ASIHTTP, //ios的ASIHttp库
    AFNetworking, //ios的afnetworking库
    MKNetworkKit, //ios的mkNetworkKit库
    WebViewResource,//webview 资源
    Other//其他的http库以及第三方库
}
