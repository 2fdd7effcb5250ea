/*
 * Full-screen popup offering four share targets. A click closes it and starts a Umeng ShareAction
 * for the chosen SHARE_MEDIA, using the title, content, link and image passed to the constructor.
 * isSharePhoto switches every target to an image-focused payload without an install check, and
 * isSpecial changes only the SINA payload. One UMShareListener built in the constructor handles
 * every share: it turns SDK results into a platform key and a code string and forwards them to the
 * optional OnShareResultListener.
 */
package dt.peldenia.com.basemodule.view.share;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.umeng.socialize.Config;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import dt.peldenia.com.basemodule.R;
import dt.peldenia.com.basemodule.util.ToastUtils;

/**
 * Wrapper class of ShareBoard
 */
public class CustomShareBoard extends PopupWindow implements View.OnClickListener {

    private LinearLayout     root;

    private Activity          mActivity;
    private String         titile     = "";
    private String         content    = "";
    private String         url        = "";
    private UMImage photo;
    private UMShareListener    listener;
    /**
     * Read only in onClick for the SINA button when isSharePhoto is false.
     */
    private boolean isSpecial; // 新浪微博分享特殊处理
    private boolean isSharePhoto = false;

    /**
     * The field is read when the SDK calls back, so a listener set after construction is still
     * used. When it is null, results are dropped.
     */
    public void setOnShareResultListener(OnShareResultListener listener) {
        mShareResultListener = listener;
    }

    /**
     * 分享结果的监听
     */
    private OnShareResultListener mShareResultListener;

    /**
     * @param title    分享的标题
     * @param content  分享的内容
     * @param photo    分享的图片
     * @param url      分享的链接
     */
    public CustomShareBoard(Activity activity, String title, String content, UMImage photo, String url) {
        this(activity, title, content, photo, url, false);
    }

    /**
     * @param title    分享的标题
     * @param content  分享的内容
     * @param photo    分享的图片
     * @param url      分享的链接
     */
    public CustomShareBoard(Activity activity, String title, String content, UMImage photo, String url, boolean isSpecial, boolean isSharePhoto) {
        // The six-argument constructor runs first, including initView, before the flag is set.
        // That order is fine because onClick is the only place the flag is read.
        this(activity, title, content, photo, url, isSpecial);
        this.isSharePhoto = isSharePhoto;
    }

    /**
     * @param title    分享的标题
     * @param content  分享的内容
     * @param photo    分享的图片
     * @param url      分享的链接
     */
    public CustomShareBoard(Activity activity, String title, String content, UMImage photo, String url, boolean isSpecial) {
        super(activity);
        mActivity = activity;
        titile = title;
        this.content = content;
        this.photo = photo;
        this.url = url;
        this.isSpecial = isSpecial;

        // Success sends SHARE_SUCCESS ("1"). Failure and cancel both send "0", so receivers tell
        // them apart by which method is called, not by the code.
        listener = new UMShareListener() {
            @Override
            public void onResult(SHARE_MEDIA platform) {
                String curPlatform = getPlatform(platform);
                String code = SHARE_SUCCESS;
                if (mShareResultListener != null) {
                    mShareResultListener.success(curPlatform, code);
                }
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                String curPlatform = getPlatform(platform);
                String code = SHARE_FAIL;
                if (mShareResultListener != null) {
                    mShareResultListener.fail(curPlatform, code);
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                String curPlatform = getPlatform(platform);
                String code = SHARE_CANCEL;
                if (mShareResultListener != null) {
                    mShareResultListener.cancel(curPlatform, code);
                }

            }
        };
        initView(activity);
    }

    private UMShareAPI mShareAPI;


    /**
     * Maps the four supported SHARE_MEDIA values to keys. Any other value gives "".
     */
    private String getPlatform(SHARE_MEDIA platform) {
        String ret = "";
        if (platform == SHARE_MEDIA.QQ) {
            ret = "qq";
        } else if (platform == SHARE_MEDIA.WEIXIN) {
            ret = "wxsession";
        } else if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
            ret = "wxtimeline";
        } else if (platform == SHARE_MEDIA.SINA) {
            ret = "sina";
        }
        return ret;
    }

    private void initView(Context context) {
        // 用来加载layout
        View rootView = LayoutInflater.from(context).inflate(R.layout.custom_board, null);
        root = (LinearLayout) rootView.findViewById(R.id.root_layout);
        // onClick dismisses before checking the id, and root matches none of the branches, so
        // tapping around the buttons simply closes the board.
        root.setOnClickListener(this);
        rootView.findViewById(R.id.wechat).setOnClickListener(this);
        rootView.findViewById(R.id.wechat_circle).setOnClickListener(this);
        rootView.findViewById(R.id.qq).setOnClickListener(this);
        rootView.findViewById(R.id.sina).setOnClickListener(this);

        setContentView(rootView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        // A non-null background lets a PopupWindow close on outside touches and the back key on
        // older Android versions.
        setBackgroundDrawable(new BitmapDrawable());
        setTouchable(true);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int id = v.getId();
        // The popup closes for every click before any share starts.
        dismiss();
        if (id == R.id.wechat) {
            mShareAPI = UMShareAPI.get(mActivity);
            if (isSharePhoto) {
                performSharePhoto(SHARE_MEDIA.WEIXIN);
            } else {
                if (mShareAPI.isInstall(mActivity, SHARE_MEDIA.WEIXIN)) {
                    performShare(SHARE_MEDIA.WEIXIN);
                } else {
                    ToastUtils.makeTextOnceShow(mActivity, "尚未安装微信客户端,请安装微信客户端");
                }
            }
        } else if (id == R.id.wechat_circle) {
            mShareAPI = UMShareAPI.get(mActivity);
            if (isSharePhoto) {
                performSharePhoto(SHARE_MEDIA.WEIXIN_CIRCLE);
            } else {
                // WEIXIN_CIRCLE sharing checks that the WEIXIN client is installed, the same check
                // as a chat share.
                if (mShareAPI.isInstall(mActivity, SHARE_MEDIA.WEIXIN)) {
                    performShare(SHARE_MEDIA.WEIXIN_CIRCLE);
                } else {
                    ToastUtils.makeTextOnceShow(mActivity, "尚未安装微信客户端,请安装微信客户端");
                }
            }
        } else if (id == R.id.qq) {
            mShareAPI = UMShareAPI.get(mActivity);
            if (isSharePhoto) {
                performSharePhoto(SHARE_MEDIA.QQ);
            } else {
                if (mShareAPI.isInstall(mActivity, SHARE_MEDIA.QQ)) {
                    performShare(SHARE_MEDIA.QQ);
                } else {
                    ToastUtils.makeTextOnceShow(mActivity, "尚未安装QQ客户端,请安装QQ客户端");
                }
            }
        } else if (id == R.id.sina) {
            mShareAPI = UMShareAPI.get(mActivity);
            // Photo mode skips install checks, and SINA is never checked for installation in
            // either mode.
            if (isSharePhoto) {
                performSharePhoto(SHARE_MEDIA.SINA);
            } else {
                if (isSpecial) {
                    performShareSpecial(SHARE_MEDIA.SINA);
                } else {
                    performShare(SHARE_MEDIA.SINA);
                }
            }
        }
    }

    /**
     * 分享
     *
     * @param platform
     */
    private void performShare(SHARE_MEDIA platform) {
        ProgressDialog pd = new ProgressDialog(mActivity);
        pd.setMessage("正在加载...");
        // Each share puts a fresh loading dialog in the SDK's static Config.dialog just before
        // share() is called.
        Config.dialog = pd;

        new ShareAction(mActivity).setPlatform(platform).setCallback(listener)
                .withText(content).withTargetUrl(url).withTitle(titile).withMedia(photo).share();
    }

    private void performShareSpecial(SHARE_MEDIA platform) {

        ProgressDialog pd = new ProgressDialog(mActivity);
        pd.setMessage("正在加载...");
        Config.dialog = pd;

        // For SINA in special mode the title is sent as the text and the title field is left
        // empty. The content field is not sent.
        new ShareAction(mActivity).setPlatform(platform).setCallback(listener)
                .withText(titile).withTargetUrl(url).withTitle("").withMedia(photo).share();
    }

    /**
     * 分享大图
     */
    private void performSharePhoto(SHARE_MEDIA platform) {
        ProgressDialog pd = new ProgressDialog(mActivity);
        pd.setMessage("正在加载...");
        Config.dialog = pd;

        // Image shares to WEIXIN and WEIXIN_CIRCLE carry only the image. SINA adds text and title
        // but no link, and QQ gets the full payload, the same as performShare.
        if (platform == SHARE_MEDIA.WEIXIN || platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
            new ShareAction(mActivity).setPlatform(platform).setCallback(listener)
                    .withMedia(photo).share();
        } else if (platform == SHARE_MEDIA.SINA) {
            new ShareAction(mActivity).setPlatform(platform).setCallback(listener)
                    .withText(content).withTitle(titile).withMedia(photo).share();
        } else {
            new ShareAction(mActivity).setPlatform(platform).setCallback(listener)
                    .withText(content).withTargetUrl(url).withTitle(titile).withMedia(photo).share();
        }
    }

    //分享的结果状态（0失败或取消，1成功）
    public static final String SHARE_FAIL = "0";
    public static final String SHARE_SUCCESS = "1";
    public static final String SHARE_CANCEL = "0";

    /**
     * platform is a key from getPlatform, and code is one of the SHARE_* strings above.
     */
    public interface OnShareResultListener {

        void success(String platform, String code);

        void fail(String platform, String code);

        void cancel(String platform, String code);
    }
}
