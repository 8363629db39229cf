// Stand-in for the ZH bracelet SDK's com.zjw.zhbraceletsdk.service.NotificationSetting (not served by
// any registry): which kinds of phone notification the bracelet is to show, one switch each.
package com.zjw.zhbraceletsdk.service;

public class NotificationSetting {
    private boolean call, sms, qq, wx, skype, whatsapp, facebook, linkedin, twitter, viber, line;

    public boolean get_call() { return call; }
    public void set_call(boolean open) { call = open; }
    public boolean get_sms() { return sms; }
    public void set_sms(boolean open) { sms = open; }
    public boolean get_qq() { return qq; }
    public void set_qq(boolean open) { qq = open; }
    public boolean get_wx() { return wx; }
    public void set_wx(boolean open) { wx = open; }
    public boolean get_skype() { return skype; }
    public void set_skype(boolean open) { skype = open; }
    public boolean get_whatsapp() { return whatsapp; }
    public void set_whatsapp(boolean open) { whatsapp = open; }
    public boolean get_facebook() { return facebook; }
    public void set_facebook(boolean open) { facebook = open; }
    public boolean get_linkedin() { return linkedin; }
    public void set_linkedin(boolean open) { linkedin = open; }
    public boolean get_twitter() { return twitter; }
    public void set_twitter(boolean open) { twitter = open; }
    public boolean get_viber() { return viber; }
    public void set_viber(boolean open) { viber = open; }
    public boolean get_line() { return line; }
    public void set_line(boolean open) { line = open; }
}
