// Stand-in for the Youmi ad SDK's banner sizes, which no registry serves.
package net.youmi.android.banner;

public class AdSize {

    public static final AdSize SIZE_320x50 = new AdSize();
}
