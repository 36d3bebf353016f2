/*
 * Callback contract for ApiEndpoint requests: success with an entity, error, then completion.
 */
package app.net.handler;

import com.weltevex.ncsi.modal.BaseEntity;

public interface ApiCallback {

    void onSuccess(ApiEndpoint method, BaseEntity entity);

    boolean onError(ApiEndpoint method, int errorType, String errorMessage);

    void onComplete(ApiEndpoint method);

}
