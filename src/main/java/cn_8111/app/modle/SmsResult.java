package cn_8111.app.modle;

/**
 * The data of a Sendsms reply; nothing of it is read.
 */
public class SmsResult {
}
