package com.torbevio.im.entity;

/**
 * 消息服务器收发的消息:
 * {"id":"","pi":"","pn":"","ri":"","d":0,"t1":"","t2":"","rd":0,"v":0,"pl":{}}
 * id 消息id, pi 发送者id, pn 发送者名, ri 接收者id(单聊为对方, 群聊为群id), d 推送时间,
 * t1 会话类型, t2 消息类型, rd 是否已读(0 未读), v 消息序号, pl 消息内容(按 t1/t2 解析成 PayLoad 的子类)
 */
public class IMMessageEntity {

    private String id;
    private String pi;
    private String pn;
    private String ri;
    private long d;
    private String t1;
    private String t2;
    private int rd;
    private long v;
    // pl 的原始json
    private String pls;
    private PayLoad pl;

    // 长连接包头
    private int version;
    private int appid;
    private int cmd;
    private int length;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPi() {
        return pi;
    }

    public void setPi(String pi) {
        this.pi = pi;
    }

    public String getPn() {
        return pn;
    }

    public void setPn(String pn) {
        this.pn = pn;
    }

    public String getRi() {
        return ri;
    }

    public void setRi(String ri) {
        this.ri = ri;
    }

    public long getD() {
        return d;
    }

    public void setD(long d) {
        this.d = d;
    }

    public String getT1() {
        return t1;
    }

    public void setT1(String t1) {
        this.t1 = t1;
    }

    public String getT2() {
        return t2;
    }

    public void setT2(String t2) {
        this.t2 = t2;
    }

    public int getRd() {
        return rd;
    }

    public void setRd(int rd) {
        this.rd = rd;
    }

    public long getV() {
        return v;
    }

    public void setV(long v) {
        this.v = v;
    }

    public String getPls() {
        return pls;
    }

    public void setPls(String pls) {
        this.pls = pls;
    }

    public PayLoad getPl() {
        return pl;
    }

    public void setPl(PayLoad pl) {
        this.pl = pl;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getAppid() {
        return appid;
    }

    public void setAppid(int appid) {
        this.appid = appid;
    }

    public int getCmd() {
        return cmd;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    @Override
    public String toString() {
        return "IMMessageEntity{" +
                "id='" + id + '\'' +
                ", pi='" + pi + '\'' +
                ", ri='" + ri + '\'' +
                ", t1='" + t1 + '\'' +
                ", t2='" + t2 + '\'' +
                ", rd=" + rd +
                ", v=" + v +
                '}';
    }

    /**
     * 各类消息 pl 的公共字段
     * oi 服务id(订单), ot 为"1"时不显示通知栏, ndx 为"1"时不显示也不保存, i 直播翻页的页码,
     * url 链接(通知点击打开), view 为"web"时链接用网页打开, ro 角色(直播: 1 主讲人, 2~4 助手; 图片: "recipe" 电子处方)
     */
    public static class PayLoad {

        private String oi;
        private String ot;
        private String ndx;
        private String i;
        private String url;
        private String view;
        private String ro;

        public String getOi() {
            return oi;
        }

        public void setOi(String oi) {
            this.oi = oi;
        }

        public String getOt() {
            return ot;
        }

        public void setOt(String ot) {
            this.ot = ot;
        }

        public String getNdx() {
            return ndx;
        }

        public String getI() {
            return i;
        }

        public void setI(String i) {
            this.i = i;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getView() {
            return view;
        }

        public String getRo() {
            return ro;
        }

        public void setRo(String ro) {
            this.ro = ro;
        }
    }

    /**
     * 文本: c 文本内容
     */
    public static class TextPayLoad extends PayLoad {

        private String c;

        public String getC() {
            return c;
        }

        public void setC(String c) {
            this.c = c;
        }
    }

    /**
     * 通知(t1 10, 11, 20): c 内容, 格式为 "标题^^内容"
     */
    public static class NotifyPayLoad extends TextPayLoad {
    }

    /**
     * 群系统消息(t1 51): c 内容
     */
    public static class GroupPayLoad extends TextPayLoad {
    }

    /**
     * 语音: url 语音地址, pTime 时长(秒)
     */
    public static class AudioPayLoad extends PayLoad {

        private int pTime;

        public int getpTime() {
            return pTime;
        }

        public void setpTime(int pTime) {
            this.pTime = pTime;
        }
    }

    /**
     * 图片: url 图片地址
     */
    public static class ImagePayLoad extends PayLoad {
    }

    /**
     * 视频: url 视频地址, pTime 时长(秒), thumbnails 缩略图地址
     */
    public static class VideoPayLoad extends PayLoad {

        private int pTime;
        private String thumbnails;

        public int getpTime() {
            return pTime;
        }

        public void setpTime(int pTime) {
            this.pTime = pTime;
        }

        public String getThumbnails() {
            return thumbnails;
        }

        public void setThumbnails(String thumbnails) {
            this.thumbnails = thumbnails;
        }
    }

    /**
     * 咨询结论: content 结论, disease 病情
     */
    public static class ConsultPayLoad extends PayLoad {

        private String content;
        private String disease;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getDisease() {
            return disease;
        }

        public void setDisease(String disease) {
            this.disease = disease;
        }
    }

    /**
     * 名片: id, rId 名片所指用户, url 头像, name, type 1 医生 2 患者,
     * 医生名片 hosp 医院, o1 科室, o2 职称; 患者名片 o1 年龄, o2 性别
     */
    public static class CardPayLoad extends PayLoad {

        private String id;
        private String rId;
        private String name;
        private int type;
        private String hosp;
        private String o1;
        private String o2;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getrId() {
            return rId;
        }

        public void setrId(String rId) {
            this.rId = rId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getHosp() {
            return hosp;
        }

        public void setHosp(String hosp) {
            this.hosp = hosp;
        }

        public String getO1() {
            return o1;
        }

        public void setO1(String o1) {
            this.o1 = o1;
        }

        public String getO2() {
            return o2;
        }

        public void setO2(String o2) {
            this.o2 = o2;
        }
    }
}
