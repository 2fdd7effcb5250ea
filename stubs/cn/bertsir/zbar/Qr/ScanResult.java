// Stand-in for zBarLibary (bertsir), cn.bertsir.zbar.Qr.ScanResult: what a scan read.
package cn.bertsir.zbar.Qr;

public class ScanResult {
    public String content;

    public ScanResult(String content) {
        this.content = content;
    }
}
