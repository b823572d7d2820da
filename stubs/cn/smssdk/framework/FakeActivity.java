/*
 * Stand-in for the SMS SDK's framework, written for this project: the plain base class that
 * OneKeyShareCallback extends. It has nothing of its own.
 */
package cn.smssdk.framework;

public class FakeActivity {
}
