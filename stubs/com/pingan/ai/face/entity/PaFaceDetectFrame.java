package com.pingan.ai.face.entity;

/**
 * Stand-in for the face SDK's detection result of one frame (the SDK cannot be had).
 */
public class PaFaceDetectFrame {
}
