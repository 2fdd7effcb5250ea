// Stand-in for Tencent Bugly upgrade (Beta) 1.4.2, whose classes fail the JVM verifier (no stack map frames):
// the upgrade that Bugly's server offers.
package com.tencent.bugly.beta;

public class UpgradeInfo {

    public String versionName;
    public long fileSize;
    public String newFeature;
}
