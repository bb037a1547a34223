// Stand-in for AutoNavi's SoundInfo (navigation engine): one utterance for the voice engine.
package com.autonavi.ae.guide;

public class SoundInfo {
    public String text;
    public int type;
    public int priority;
    public int uId;
}
