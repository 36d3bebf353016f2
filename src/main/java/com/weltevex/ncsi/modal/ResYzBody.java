package com.weltevex.ncsi.modal;

/**
 * The answer to the first forgotten-password step; nothing in the code reads a field of it.
 */
public class ResYzBody extends BaseModel {
}
