package com.sylelix.mvp.bean;

/**
 * Element type of the sign-back picture upload reply; no field of it is read.
 */
public class SignBackImgBean {
}
