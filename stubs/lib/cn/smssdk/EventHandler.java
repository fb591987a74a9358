// Stand-in for MobTech's SMS event handler type (part of the SMSSDK stand-in).
package cn.smssdk;

public abstract class EventHandler {
    public abstract void afterEvent(int event, int result, Object data);
}
