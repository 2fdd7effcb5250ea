/*
 * Backs the chat screen's list by holding a mixed list of message entities, time tiles, system
 * messages and the history divider string, mapping each row to a view type and binding the
 * matching layout. Messages enter through the addItem overloads, which filter by type, apply
 * withdraw notices and insert time tiles between messages that need a timestamp; neither overload
 * refreshes the list, while addSystemItem does. getView inflates a layout per view type, keeps a
 * holder in the view's tag and binds avatars, send-state indicators and per-type content. It also
 * attaches tap handlers that open an image pager, download and play audio or video, or open doctor
 * pages. Audio playback state lives in mPlayingPath, playMsgId and the static path-to-animation
 * map, which getView, palyVoice and stopVoicePlayAnim read and reset together.
 */
package com.peldenia.pt.pages.im;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.norrivia.android.library.fresco.BucketType;
import com.norrivia.view.widget.AsyncImageView;
import com.torbevio.im.IMMessageManager;
import com.torbevio.im.common.IMMessageType;
import com.torbevio.im.db.IMDBManager;
import com.torbevio.im.entity.IMCardEntity;
import com.torbevio.im.entity.MessageEntity;
import com.torbevio.im.entity.SystemMessage;
import com.torbevio.im.entity.TimeTileMessage;
import com.torbevio.im.utils.GsonUtil;
import com.torbevio.im.utils.IMDateUtil;
import com.torbevio.im.utils.IMMessageUtil;
import com.torbevio.im.utils.LogUtil;
import com.torbevio.im.withdraw.IWithDrawListener;
import com.peldenia.http.FileDownTask;
import com.peldenia.http.HttpRequest;
import com.peldenia.pt.R;
import com.peldenia.pt.base.AdapterBase;
import com.peldenia.pt.commons.BizInterface;
import com.peldenia.pt.ui.doctor.ClinicActivity;
import com.peldenia.pt.ui.guidance.ImagePagerActivity;
import com.peldenia.pt.ui.guidance.record.RecordManager;
import com.peldenia.pt.ui.login.UserManager;
import com.peldenia.pt.ui.team.DoctorTeamDetailsActivity;
import com.peldenia.view.emoji.Emoparser;
import com.peldenia.image.AsyncCircleImageView;
import com.peldenia.utils.StorageUtil;

import dt.peldenia.com.basemodule.base.web.ShareWebViewActivity;
import dt.peldenia.com.basemodule.util.NetworkUtil;
import dt.peldenia.com.basemodule.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Rows are told apart by instanceof in getItemViewType, so each row should be a TimeTileMessage, a
 * SystemMessage, a MessageEntity or the TAG_HISTORY_DIVIDER string; any other object fails the
 * MessageEntity cast there, which is caught and reported as MESSAGE_TYPE_INVALID.
 */
public class ChatAdapter extends AdapterBase<Object> {

  private static final String TAG                 = ChatAdapter.class.getSimpleName();
  /** 消息类型-消息体为纯文本 */
  public static final int     MESSAGE_TYPE_MINE_TEXT = 0;
  /** 消息类型-消息体为图片 */
  public static final int     MESSAGE_TYPE_MINE_IMAGE = 1;
  /** 消息类型-消息体为音频 */
  public static final int     MESSAGE_TYPE_MINE_AUDIO = 2;
  /** 消息类型-消息体为视频 */
  public static final int     MESSAGE_TYPE_MINE_VIDEO = 3;

  /**
   * View type for a consultation conclusion row; getItemViewType maps display type 33 to it for
   * either sender, and getView binds it without a view holder.
   */
  public static final int     MESSAGE_TYPE_CONCLUSION_TEXT = 4;

  /**
   * View type for a card sent by the current user; the other side's card uses 21.
   */
  public static final int     MESSAGE_TYPE_MINE_CARD  = 5;

  /** 消息体为纯文本 */
  public static final int     MESSAGE_TYPE_OTHER_TEXT = 16;
  /** 消息类型-消息体为图片 */
  public static final int     MESSAGE_TYPE_OTHER_IMAGE = 17;
  /** 消息类型-消息体为音频 */
  public static final int     MESSAGE_TYPE_OTHER_AUDIO = 18;
  /** 消息类型-消息体为视频 */
  public static final int     MESSAGE_TYPE_OTHER_VIDEO = 19;
  /**
   * View type for a card from the other side, mapped from display type 37.
   */
  public static final int MESSAGE_TYPE_OTHER_CARD  = 21;
  /**
   * View type for a withdrawn-message notice; its row has no holder and shows the overview text
   * from IMMessageUtil.
   */
  public static final int MESSAGE_TYPE_WITH_DRAW  = 25;

  /**
   * View type for an electronic prescription row, chosen for display type 96 or for an image
   * (display type 34) whose payload "ro" equals "recipe".
   */
  public static final int     MESSAGE_TYPE_WITH_ELEC_PRES  = 23;
  /**
   * View types 32 to 34 are the non-message rows: time tiles, the history divider string and
   * system messages.
   */
  public static final int     MESSAGE_TYPE_TIME_TITLE = 32;
  public static final int     MESSAGE_TYPE_HISTORY_DIVIDER  = 33;
  public static final int     MESSAGE_TYPE_SYSTEM_MSG = 34;
  /**
   * getViewTypeCount returns this, and the list view needs every non-negative type to be below it;
   * the largest type used is 34, so a new type above 34 needs this raised.
   */
  public static final int      VIEW_TYPE_COUNT = 35;

  /**
   * Equal to AdapterView.ITEM_VIEW_TYPE_IGNORE, so rows of this type are not recycled, and getView
   * hands back an empty View when nothing was passed in.
   */
  public static final int     MESSAGE_TYPE_INVALID = -1;
  //拉取历史消息后的分隔符
  public static final String TAG_HISTORY_DIVIDER = "tag_history_divider";
  //系统消息
  public static final String TAG_SYSTEM_MSG = "tag_system_msg";
  /**
   * Shared playback manager that palyVoice uses to start and stop audio.
   */
  private RecordManager       mRecordManager;
  /**
   * Avatar URL for every row whose sender is not the current user; empty until setOtherPortrait is
   * called.
   */
  private String              mOtherPortrait = "";
  /**
   * Path of the audio file now playing, empty when nothing plays; palyVoice compares it with a
   * tapped message's path to decide whether the tap stops playback instead of starting it.
   */
  private String              mPlayingPath = "";
  private LayoutInflater      inflater;
  /**
   * Static, so one map is shared by every adapter instance; it maps an audio file path to the
   * animation started for it, and stopVoicePlayAnim(String) removes an entry once it stops a
   * running animation.
   */
  private static volatile HashMap<String,AnimationDrawable> mAudioPathAnimMap = new HashMap<>();
  private final ClipboardManager clipboard;
  /**
   * Id of the audio message whose icon should animate; handleAudioMessage starts the animation
   * only on the row with this id and resets the others, so recycled rows do not keep a stale
   * animation.
   */
  private String              playMsgId = null;
  /**
   * Together with teamid, chooses where a tap on the other side's avatar leads: an empty teamid,
   * or the literal "null", opens the clinic page for this id, otherwise team details open.
   */
  private String doctorRowId;
  private String teamid;
  /**
   * Each bind hands this to a new long-click listener, so a listener set later only reaches rows
   * bound after that.
   */
  private IWithDrawListener iWithDrawListener;
  /**
   * 长按 item显示对话框操作项名称
   */
  public static final CharSequence[]	LONG_CLICK_OPERATION	= {"复制"};
  /**
   * Message types accepted by both addItem overloads; a message of any other type is dropped
   * before insertion. MSG_TYPE_40_99 is listed because the batch overload treats it as a withdraw
   * notice.
   */
  String[]msgTypes = {IMMessageType.MSG_TYPE_40_01,IMMessageType.MSG_TYPE_40_02,IMMessageType.MSG_TYPE_40_03,
          IMMessageType.MSG_TYPE_40_05,IMMessageType.MSG_TYPE_40_06,
          IMMessageType.MSG_TYPE_40_07,IMMessageType.MSG_TYPE_40_99,};
  /**
   * Drawable resources used as the fallback while or when an avatar URL does not load; both start
   * as the same resource and can be changed with setOtherDefaultResPortrait and
   * setMineDefaultResPortrait.
   */
  private int otherDefaultPortrait = R.drawable.default_portrait_ic;
  private int mineDefaultPortrait = R.drawable.default_portrait_ic;

  /**
   * Caches the inflater and clipboard service from the context; the failed-message retry handler
   * later casts getContext() to ChatActivity, so the context must be that activity for retries to
   * work.
   */
  protected ChatAdapter(List<Object> mDataList, Context context) {
    super(mDataList, context);
    this.mRecordManager = RecordManager.getInstance();
    inflater = LayoutInflater.from(context);
    clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
  }


  /**
   * Used for every row from the other side at its next bind; already drawn rows change only after
   * a refresh.
   */
  public void setOtherPortrait(String otherPortrait) {
    this.mOtherPortrait = otherPortrait;
  }

  public void setTeamid(String teamid) {
    this.teamid = teamid;
  }

  public void setDoctorRowId(String doctorRowId) {
    this.doctorRowId = doctorRowId;
  }



  /**
   * 添加一条消息数据
   * @param msg
   */
  public void addItem(MessageEntity msg) {
    try {
      // Null and already-present messages (found by equals) go to the log branch; a message
      // dropped by the type filter is discarded without any log.
      if(null != msg && !getDataList().contains(msg)){
        if(IMMessageUtil.checkHaveType(msg.getMsgType(), msgTypes)){

          // The message is appended before the time check, so count is the new size and the
          // message sits at index count - 1.
          this.getDataList().add(msg);
          int count = getCount();

          // 页面上顺序就是从数据中取得时间最小到最大，因此新插入数据的需要判断和上一条数据的时间，然后判断是否需要更新时间条
          // 索引减2以跳过刚添加的这条消息。
          MessageEntity	prevMsg = null;
          // Walks back to the nearest earlier MessageEntity, skipping tiles and system rows; when
          // none exists prevMsg stays null and needDisplayTime receives null for the earlier time.
          for (int i = count - 2; i >= 0; i--) {
            if(getDataList().get(i) instanceof MessageEntity){
              prevMsg = (MessageEntity)getDataList().get(i);
              break;
            }
          }

          // Example: with 5 rows, the new message lands at index 5 and count is 6; a needed tile
          // is inserted at index 5, pushing the message to 6 so the tile sits directly above it.
          // Nothing here calls notifyDataSetChanged, so the caller refreshes the list.
          if (IMDateUtil.needDisplayTime(prevMsg == null ? null : new Date(prevMsg.getTime()), new Date(msg.getTime()))) {
            TimeTileMessage timeTile = new TimeTileMessage();
            timeTile.setTime(new Date(msg.getTime()));
            // 插入到时间重复的消息上面
            this.getDataList().add(count - 1, timeTile);
          }
        }
      } else {
        LogUtil.d(TAG, "MessageAdapter addItem: already has this item.");
      }
    } catch (Exception e) {
      // Exceptions are logged and swallowed; the method returns normally even if only part of the
      // insertion happened.
      LogUtil.e(TAG, "MessageAdapter addItem error", e);
    }
  }



  /**
   * 添加一批消息数据
   * @param list
   * @return
   */
  public int addItem(List<MessageEntity> list) {
    // Appends to the end of the list; filtering, withdraw handling and tile rules are those of the
    // three-argument overload.
    return addItem(false, list);
  }


  /**
   * 添加一条系统消息到末尾
   * @param msg
   */
  public void addSystemItem(SystemMessage msg) {
    // A null message is only logged; otherwise the message is appended with no time tile and the
    // list refreshes at once, unlike addItem.
    if(null == msg){
      LogUtil.d(TAG, "MessageAdapter addItem: already has this item.");
    } else {
      this.getDataList().add(msg);
      notifyDataSetChanged();
    }

  }

  /**
   * 添加一条系统消息到某一行
   * @param msg
   * @param position
   */
  public void addSystemItem(SystemMessage msg , int position) {
    if(null == msg){
      LogUtil.d(TAG, "MessageAdapter addItem: already has this item.");
    } else {
      // position must lie in 0..size, or List.add throws IndexOutOfBoundsException, which this
      // method does not catch.
      this.getDataList().add(position,msg);
      notifyDataSetChanged();
    }

  }

  /**
   * 添加一批消息数据
   * @param fromStart
   *            true为在队列前方添加，false为在队列后方添加
   * @param list
   * @return 新插入的时间条数量
   */
  public int addItem(boolean fromStart, List<MessageEntity> list) {
    // The backing list must be a LinkedList; the cast sits outside the try block, so another List
    // type throws ClassCastException to the caller.
    LinkedList<Object> messageList = (LinkedList<Object>)this.getDataList();

    //过滤已经存在的消息
    int listCount = list.size();
    // Drops already-present messages from the caller's own list, walking backwards so a removal
    // never shifts an index still to be visited.
    for(int i=listCount-1; i>=0; i--){
      if(messageList.contains(list.get(i))){
        list.remove(i);
      }
    }
    //过滤不需要显示的消息
    List<MessageEntity> filterMsgList = new ArrayList<>();
    // The type filter copies into a new list, so the caller's list keeps messages of other types.
    for(MessageEntity msg : list){
      if(IMMessageUtil.checkHaveType(msg.getMsgType(),msgTypes)){
        filterMsgList.add(msg);
      }
    }
    List<MessageEntity> filteredMsgs=filterMsgList;
    List<String> withdrawIds = new ArrayList<>();
    // Each withdraw notice removes its target, named by the payload key "withdrawId", from the
    // rows already shown and records that id so the same target is also dropped from this batch;
    // the notice itself stays in the batch.
    for(MessageEntity msg : filteredMsgs){
      if(msg.getMsgType().equals(IMMessageType.MSG_TYPE_40_99)){
        String msgId = IMMessageUtil.getPayLoadValueByKey(msg, "withdrawId");
        removeMessageById(msgId);
        withdrawIds.add(msgId);
      }

    }
    // Iterator.remove drops withdrawn targets from the batch without a
    // ConcurrentModificationException.
    Iterator<MessageEntity> withdrawIterator = filteredMsgs.iterator();
    while(withdrawIterator.hasNext()){
      if(withdrawIds.contains(withdrawIterator.next().getMsgId())){
        withdrawIterator.remove();
      }
    }
    int timeItemCount = 0;
    // When nothing survives filtering, the method returns 0 and the list keeps only the changes
    // made by withdraw removals.
    try {
      // 过滤后没有需要添加的消息
      if (filteredMsgs == null || filteredMsgs.size() == 0) {
        return timeItemCount;
      }

      // Prepended history goes in at index 0, anything else after the last row; the batch keeps
      // its own order either way.
      messageList.addAll(
          fromStart ? 0 : messageList.size(), filteredMsgs);

      // The tile scan below starts at count - 1, the last new row, when prepending, or at the last
      // row reported by getCount when appending.
      int count = filteredMsgs.size();

      for (int i = 0; i < count; i++) {
        MessageEntity info = filteredMsgs.get(i);

      }
      // 添加时间
      int position = fromStart ? (count - 1) : (getCount() - 1);
      MessageEntity info = null;
      MessageEntity prevMsg = null;
      // Walks backwards; for each message it finds the nearest earlier message and inserts a tile
      // before it when needDisplayTime asks for one. Inserting at i moves the message to i + 1,
      // and the next step, i - 1, is still the row before, so no row is skipped. Example:
      // prepending m0, m1, m2 gives position 2; a gap between m1 and m2 puts a tile at 2, m1 has
      // none, the loop stops at 0, and 1 is returned.
      for (int i = position; i >= 0; i--) {
        //判断添加列表中每条数据是否显示时间戳
        Object obj = messageList.get(i);
        if(!(obj instanceof MessageEntity)){
          continue;
        }

        // Row 0 never gets a tile from this loop, so the first message of a prepended batch is
        // left without one.
        if(i <= 0){
          break;
        }
        Object preObject = messageList.get(i - 1);
        // A tile directly above the row means everything above was already tiled, so the scan
        // ends; when appending, the scan can run past the new batch into older rows until it meets
        // such a tile.
        if(preObject instanceof TimeTileMessage){
          break;
        }

        prevMsg = null;
        // System rows and the divider string are skipped when looking for the earlier message.
        for (int j = i - 1; j >= 0; j--) {
          if(messageList.get(j) instanceof MessageEntity){
            prevMsg = (MessageEntity)messageList.get(j);
            break;
          }
        }

        info =(MessageEntity)obj;
        if (IMDateUtil.needDisplayTime(prevMsg == null ? null : new Date(prevMsg.getTime()), new Date(info.getTime()))) {

          // 插入到列表中
          if(!(messageList.get(i) instanceof TimeTileMessage)){
            TimeTileMessage timeTile = new TimeTileMessage();
            timeTile.setTime(new Date(info.getTime()));
            messageList.add(i, timeTile);
            timeItemCount++;
          }
        }
      }
    } catch (Exception e) {
      LogUtil.e(TAG, "MessageAdapter addItem error", e);
    }
    // Returns the number of tiles inserted, or the count reached before an exception; rows already
    // inserted stay in the list.
    return timeItemCount;
  }

  //删除指定id消息
  private void removeMessageById(String msgId){
    // Removes only the first message whose id matches and leaves any tile above it in place; msgId
    // must be non-null because equals is called on it.
    Iterator<Object> iterator = this.getDataList().iterator();
    while(iterator.hasNext()){
      Object obj = iterator.next();
      if(!(obj instanceof MessageEntity)){
        continue;
      }

      MessageEntity messageEntity = (MessageEntity)obj;
      if(msgId.equals(messageEntity.getMsgId())){
        iterator.remove();
        break;
      }
    }

  }
  /**
   * Clears every row without refreshing; the caller calls notifyDataSetChanged.
   */
  public void clearItem() {
    if (this.getDataList() != null) {
      this.getDataList().clear();
    }
  }

  /**
   * 更新消息的已读状态
   * @param msgId
   * @param state
   *              新的已读状态
   */
  public void updateItemReadState(String msgId, int state) {

    try {
      // 根据messagid更新状态
      MessageEntity msgInfo = getMsgInfo(msgId);
      // getMsgInfo scans the rows linearly; a missing id is only logged and nothing changes.
      if (msgInfo == null) {
        LogUtil.e(TAG, "ChatAdapter updateItemReadState can't find msgInfo:" + msgId);
        return;
      }
      // Changes memory only; the audio and video tap handlers also write the read status to the
      // database themselves.
      msgInfo.setMsgReadStatus(state);

      // 更新UI
      notifyDataSetChanged();
    } catch (Exception e) {
      LogUtil.e(TAG, "ChatAdapter updateItemReadState error", e);
    }
  }

  /**
   * 更新消息的发送状态
   * @param state
   */
  public void updateMessageSendState(String oldMsgId, MessageEntity msg, int state) {

    try {
      // Send-status values share the numbers 16 to 19 with the OTHER view types: getView shows the
      // spinner for 17 and the retry icon for 19, and the download callbacks set 18 on success. A
      // state outside 16..19, a null message or a missing context is ignored.
      if (msg == null || state < MESSAGE_TYPE_OTHER_TEXT || state > MESSAGE_TYPE_OTHER_VIDEO
              || getContext() == null) {
        return;
      }

      // 根据messageid更新状态
      if(!this.getDataList().contains(msg)){
        LogUtil.e(TAG, "MessageAdapter updateMessageSendState can't find msg:" + msg.toString());
        return;
      }

      // Lookup relies on MessageEntity equality, so msg must equal the stored entry; that entry
      // then takes the new status, id and push time, and the list is not refreshed here.
      int location = this.getDataList().indexOf(msg);

      MessageEntity msgInfo =(MessageEntity)this.getDataList().get(location);

      msgInfo.setMsgSendStatus(state);
      msgInfo.setMsgId(msg.getMsgId());

      msgInfo.setPushTime(msg.getPushTime());
    } catch (Exception e) {
      LogUtil.e(TAG, "MessageAdapter updateMessageSendState error", e);
    }
  }

  /**
   * 获取消息数据
   * @param msgId
   * @return
   */
  private MessageEntity getMsgInfo(String msgId) {
    // Returns the first MessageEntity with this id, or null; msgId must be non-null since equals
    // is called on it.
    MessageEntity msg = null;
    for (Object entity :this.getDataList()){
      if(!(entity instanceof  MessageEntity)){
        continue;
      }

      msg = (MessageEntity)entity;
      if(msgId.equals(msg.getMsgId())){
        return msg;
      }
    }

    return null;
  }

  /**
   * Tells bind methods and tap handlers whether a row belongs to the current user;
   * handleAudioMessage uses it to keep the unread dot off the user's own audio.
   */
  private enum Direction {
    OTHER, MINE
  }

  /**
   * A fresh convertView is inflated for its view type and, for message types, given a holder in
   * its tag; a recycled view reuses that tag. Because the user's own rows and the other side's
   * rows use separate types, a recycled view always carries the matching layout. Time, system,
   * conclusion and withdraw rows have no holder and look their views up directly.
   */
  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    int viewType = getItemViewType(position);
    BaseViewHolder viewHolder = null;
    if (convertView == null) {
      switch (viewType) {

        case MESSAGE_TYPE_MINE_TEXT: {
          convertView = inflater.inflate(R.layout.mine_text_message_item, parent, false);
          viewHolder = new TextViewHolder();
          fillTextViewHolder((TextViewHolder) viewHolder, convertView);
          convertView.setTag(viewHolder);
          break;
        }

        case MESSAGE_TYPE_MINE_IMAGE: {
          convertView = inflater.inflate(R.layout.mine_image_message_item, parent, false);
          viewHolder = new ImageViewHolder();
          fillImageViewHolder((ImageViewHolder) viewHolder, convertView);
          convertView.setTag(viewHolder);
          break;
        }

        case MESSAGE_TYPE_MINE_AUDIO: {
          convertView = inflater.inflate(R.layout.mine_audio_message_item, parent, false);

          viewHolder = new AudioViewHolder();
          fillAudioViewHolder((AudioViewHolder) viewHolder, convertView);
          convertView.setTag(viewHolder);
          break;
        }

        case MESSAGE_TYPE_MINE_VIDEO: {
          convertView = inflater.inflate(R.layout.mine_vedio_message_item, parent, false);
          viewHolder = new VideoViewHolder();
          fillVideoViewHolder((VideoViewHolder) viewHolder, convertView);
          convertView.setTag(viewHolder);
          break;
        }

        case MESSAGE_TYPE_OTHER_TEXT: {
          convertView = inflater.inflate(R.layout.other_text_message_item, parent, false);
          viewHolder = new TextViewHolder();
          fillTextViewHolder((TextViewHolder) viewHolder, convertView);
          convertView.setTag(viewHolder);
          break;
        }

        case MESSAGE_TYPE_OTHER_IMAGE: {
          convertView = inflater.inflate(R.layout.other_image_message_item, parent, false);
          viewHolder = new ImageViewHolder();
          fillImageViewHolder((ImageViewHolder) viewHolder, convertView);
          convertView.setTag(viewHolder);
          break;
        }

        case MESSAGE_TYPE_OTHER_AUDIO: {
          convertView = inflater.inflate(R.layout.other_audio_message_item, parent, false);
          viewHolder = new AudioViewHolder();
          fillAudioViewHolder((AudioViewHolder) viewHolder, convertView);
          convertView.setTag(viewHolder);
          break;
        }

        case MESSAGE_TYPE_OTHER_VIDEO: {
          convertView = inflater.inflate(R.layout.other_vedio_message_item, parent, false);
          viewHolder = new VideoViewHolder();
          fillVideoViewHolder((VideoViewHolder) viewHolder, convertView);
          convertView.setTag(viewHolder);
          break;
        }
        case MESSAGE_TYPE_MINE_CARD: {
          convertView = inflater.inflate(R.layout.mine_card_message_item, parent, false);
          viewHolder = new CardViewHolder();
          fillCardViewHolder((CardViewHolder) viewHolder, convertView);
          convertView.setTag(viewHolder);
          break;
        }

        case MESSAGE_TYPE_OTHER_CARD:{
          convertView = inflater.inflate(R.layout.other_card_message_item, parent, false);
          viewHolder = new CardViewHolder();
          fillCardViewHolder((CardViewHolder) viewHolder, convertView);
          convertView.setTag(viewHolder);
          break;
        }
        case MESSAGE_TYPE_TIME_TITLE:{
          convertView = inflater.inflate(R.layout.message_time_title, parent, false);
          break;
        }
        case MESSAGE_TYPE_CONCLUSION_TEXT:{
          convertView = inflater.inflate(R.layout.consult_message_item, parent, false);
          break;
        }

        case MESSAGE_TYPE_SYSTEM_MSG:{
          convertView = inflater.inflate(R.layout.message_system_msg, parent, false);
          break;
        }
        case MESSAGE_TYPE_WITH_ELEC_PRES: {
          convertView = inflater.inflate(R.layout.message_elec_pres_msg, parent, false);
          viewHolder = new ElecPresViewHolder();
          fillElecPresViewHolder((ElecPresViewHolder) viewHolder, convertView);
          convertView.setTag(viewHolder);
          break;
        }
        case MESSAGE_TYPE_WITH_DRAW:{
          convertView = inflater.inflate(R.layout.chat_message_with_draw, parent, false);
          break;
        }
        default:
          break;
      }
    } else {

      // These four types never get a tag, so for them viewHolder stays null and the branches below
      // do not read it.
      if(viewType != MESSAGE_TYPE_TIME_TITLE && viewType != MESSAGE_TYPE_SYSTEM_MSG
              && viewType != MESSAGE_TYPE_CONCLUSION_TEXT
              && viewType != MESSAGE_TYPE_WITH_DRAW){
        viewHolder = (BaseViewHolder) convertView.getTag();
      }

    }

    // Invalid and divider rows are returned as-is. For these types an empty view is used when
    // nothing was inflated.
    if(viewType == MESSAGE_TYPE_INVALID || viewType == MESSAGE_TYPE_HISTORY_DIVIDER){
      //无效的item数据
      if (convertView == null) {
        convertView = new View(getContext());
      }
      return convertView;
    }

    // Time tiles show a description built by IMDateUtil from the tile's time.
    if(viewType == MESSAGE_TYPE_TIME_TITLE){
      TimeTileMessage msg = (TimeTileMessage) getItem(position);
      TextView timeTitle =(TextView)obtainViewFromViewHolder(convertView,R.id.time_title);
      timeTitle.setText(IMDateUtil.getTimeDiffDesc(msg.getTime()));
      return  convertView;
    } else if (viewType == MESSAGE_TYPE_SYSTEM_MSG){
      //系统消息
      SystemMessage msg = (SystemMessage) getItem(position);
      TextView timeTitle =(TextView)obtainViewFromViewHolder(convertView,R.id.system_msg_txt);
      String content = msg.getContent();
      // The colored span applies only when the content holds that fixed number string; end is
      // start + 12, the length of that substring. A second span runs from the end of the fixed
      // prefix to the first "开始", which assumes the content starts with that prefix and holds the
      // marker after it; otherwise setSpan receives invalid bounds and throws.
      if(content.contains("010-00000000")){
        int start = content.indexOf("010-00000000");
        int end = start+12;
        SpannableStringBuilder style = new SpannableStringBuilder(content);
        int color = getContext().getResources().getColor(R.color.phone_color);
        style.setSpan(new ForegroundColorSpan(color),start,end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        start = "您的电话咨询将于".length();
        end = content.indexOf("开始");
        style.setSpan(new ForegroundColorSpan(color),start,end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        timeTitle.setText(style);
      }else {
        timeTitle.setText(content);
      }


      return  convertView;
    } else if(viewType ==MESSAGE_TYPE_WITH_DRAW ){
      MessageEntity msg = (MessageEntity) getItem(position);
      TextView view = (TextView) convertView.findViewById(R.id.time_title);
      View lay_time= convertView.findViewById(R.id.lay_time);
      TextView text_message_with_draw= (TextView)convertView.findViewById(R.id.text_message_with_draw);
      // Withdraw notices hide the row's time area and show the overview text built by
      // IMMessageUtil.
      lay_time.setVisibility(View.GONE);
      text_message_with_draw.setText(IMMessageUtil.getMsgOverview(msg));
      return convertView;
    }else if(viewType == MESSAGE_TYPE_CONCLUSION_TEXT){
      //咨询结论
      MessageEntity msg = (MessageEntity) getItem(position);
      TextView consultResultText = (TextView)obtainViewFromViewHolder(convertView,R.id.consult_result_text);
      TextView symptomText = (TextView)obtainViewFromViewHolder(convertView,R.id.symptom_text);
      // Both lines are resource templates filled with the message's disease and conclusion.
      symptomText.setText(getContext().getResources().getString(R.string.symptom_text_msg,msg.getDisease()));
      consultResultText.setText(getContext().getResources().getString(R.string.consult_result_msg,msg.getConclusion()));
      return convertView;
    }else if (viewType == MESSAGE_TYPE_WITH_ELEC_PRES){
      //电子处方
      final String base_addr = "http://img.hospital.example/";
      // Payload key "c" gives the row text and key "u" the page path; both must be present, since
      // toString is called on them directly.
      MessageEntity msg  = (MessageEntity) getItem(position);
      Map<?, ?> payLoadMap = GsonUtil.jsonToMap(msg.getPayLoad());
      TextView tvContentElec = (TextView) convertView.findViewById(R.id.tv_content);
      tvContentElec.setText(payLoadMap.get("c").toString() );

      Map payLoad = GsonUtil.jsonToMap(((MessageEntity)getItem(position)).getPayLoad());
      // The page address comes from the base address with every "img" replaced by "www", followed
      // by the network_hospital route and the "u" value; a tap on the row opens it in
      // ShareWebViewActivity.
      final String networkUrl = base_addr.replace("img", "www")+"network_hospital/#!"+payLoad.get("u").toString();
      convertView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          Log.v("network_hospital_url",networkUrl);
          ShareWebViewActivity.startWeb(mContext,networkUrl);
        }
      });
      return convertView;
    }



    // From here the row is a regular message with a holder; if the sender id equals the signed-in
    // user's id, the user's head photo is shown, otherwise mOtherPortrait is shown and a tap on it
    // opens the clinic or team page.
    final MessageEntity message = (MessageEntity) getItem(position);

    // 根据收发加载头像
    if (UserManager.getInstance().getUser().getUserid().equals(message.getFromId())) {
      setWebImageViewAvatarMine(viewHolder.userPortrait, UserManager.getInstance().getUser().getHeadphoto());
    } else {
      setWebImageViewAvatarPatient(viewHolder.userPortrait, mOtherPortrait);
      viewHolder.userPortrait.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          // A teamid holding the literal text "null" is handled like an empty one.
          if (TextUtils.isEmpty(teamid) || teamid.equals("null")) {
            Intent mIntent = ClinicActivity.getStartIntent(getContext(), doctorRowId);
            getContext().startActivity(mIntent);
          } else {
            Intent mIntent = new Intent(getContext(), DoctorTeamDetailsActivity.class);
            mIntent.putExtra("rid", teamid);
            getContext().startActivity(mIntent);
          }
        }
      });
    }

    // Status 19 marks a failed send; the retry icon shows on any row, but its tap offers a resend
    // only for the current user's own messages.
    if (message.getMsgSendStatus() == MESSAGE_TYPE_OTHER_VIDEO) {
      viewHolder.messageStateFailed.setVisibility(View.VISIBLE);
      viewHolder.messageStateFailed.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (UserManager.getInstance().getUser().getUserid().equals(message.getFromId())) {//只有自己发的才能重发
            ((ChatActivity) getContext()).showPromptDialog("", "确认重新发送？", "确认", "取消", new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                // A resend marks the message 17, moves it to the end of the list so it shows as
                // the newest row, refreshes, then hands it to IMMessageManager; no time tile is
                // added for the moved message.
                message.setMsgSendStatus(MESSAGE_TYPE_OTHER_IMAGE);
                getDataList().remove(message);
                getDataList().add(message);
                notifyDataSetChanged();
                IMMessageManager.getInstance().reSendMessage(message);
                ((ChatActivity) getContext()).hidePromptDialog();
              }
            }, new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                ((ChatActivity) getContext()).hidePromptDialog();
              }
            });
          }
        }
      });
    } else {
      viewHolder.messageStateFailed.setVisibility(View.GONE);
    }

    // Any status other than 17 hides the spinner, which also clears one left visible on a recycled
    // view.
    if (message.getMsgSendStatus() == MESSAGE_TYPE_OTHER_IMAGE) {
      viewHolder.progressBar.setVisibility(View.VISIBLE);
    } else {
      viewHolder.progressBar.setVisibility(View.GONE);
    }

    // Dispatches to the per-type bind method with the sender direction; other types need nothing
    // beyond the avatar and status handling above.
    switch (viewType) {
      case MESSAGE_TYPE_MINE_TEXT: {
        handleTextMessage((TextViewHolder) viewHolder, message, position, Direction.MINE,
                parent);
        break;
      }
      case MESSAGE_TYPE_MINE_IMAGE: {
        handleImageMessage((ImageViewHolder) viewHolder, message, position, Direction.MINE,
                parent);
        break;
      }
      case MESSAGE_TYPE_MINE_AUDIO: {
        handleAudioMessage((AudioViewHolder) viewHolder, message, position, Direction.MINE,
                parent);
        break;
      }
      case MESSAGE_TYPE_MINE_VIDEO: {
        handleVideoMessage((VideoViewHolder)viewHolder, message, position, Direction.MINE,
                parent);
        break;
      }
      case MESSAGE_TYPE_OTHER_TEXT: {
        handleTextMessage((TextViewHolder) viewHolder, message, position, Direction.OTHER,
                parent);
        break;
      }
      case MESSAGE_TYPE_OTHER_IMAGE: {
        handleImageMessage((ImageViewHolder) viewHolder, message, position, Direction.OTHER,
                parent);
        break;
      }
      case MESSAGE_TYPE_OTHER_AUDIO: {
        handleAudioMessage((AudioViewHolder) viewHolder, message, position, Direction.OTHER,
                parent);
        break;
      }
      case MESSAGE_TYPE_OTHER_VIDEO: {
        handleVideoMessage((VideoViewHolder) viewHolder, message, position, Direction.OTHER,
                parent);
        break;
      }
      case MESSAGE_TYPE_MINE_CARD: {
        handleCardMessage((CardViewHolder)viewHolder, message, position, Direction.MINE,
                parent);
        break;
      }
      case MESSAGE_TYPE_OTHER_CARD: {
        handleCardMessage((CardViewHolder)viewHolder, message, position, Direction.OTHER,
                parent);
        break;
      }
      default:
        break;
    }
    return convertView;

  }

  @Override
  public int getItemViewType(int position) {
    try {
      // Positions past the end give INVALID; only rows that pass the instanceof checks below reach
      // the MessageEntity cast, and any exception is logged and turned into INVALID.
      if(position >= getDataList().size()){
        return MESSAGE_TYPE_INVALID;
      }

      Object obj = getDataList().get(position);
      if(obj instanceof TimeTileMessage){
        //时间
        return MESSAGE_TYPE_TIME_TITLE;
      } else if(obj instanceof String && obj.equals(TAG_HISTORY_DIVIDER)){
        //历史记录分隔符
        return MESSAGE_TYPE_HISTORY_DIVIDER;
      }else if(obj instanceof SystemMessage){
        //系统消息
        return MESSAGE_TYPE_SYSTEM_MSG;
      }

      MessageEntity msgInfo = (MessageEntity) obj;
      // The payload is parsed on every call; it only matters for display type 34, to tell a
      // prescription image (payload "ro" equal to "recipe") from an ordinary one.
      Map payLoadMap=GsonUtil.jsonToMap(msgInfo.getPayLoad());
      // 64: 撤回消息
      if(msgInfo.getMsgDisplayType()==64){
        return MESSAGE_TYPE_WITH_DRAW;
      }else
      // 96: 电子处方
      if(msgInfo.getMsgDisplayType()==96){
        return MESSAGE_TYPE_WITH_ELEC_PRES;

      }else
      if (UserManager.getInstance().getUser().getUserid().equals(msgInfo.getFromId())) {
        switch (msgInfo.getMsgDisplayType()) {
          case 32:
            return MESSAGE_TYPE_MINE_TEXT;
          case 34:
            return payLoadMap!=null&&payLoadMap.get("ro")!=null&&payLoadMap.get("ro").toString().equals("recipe")?MESSAGE_TYPE_WITH_ELEC_PRES:MESSAGE_TYPE_MINE_IMAGE;
          case 35:
            return MESSAGE_TYPE_MINE_AUDIO;
          case 36:
            return MESSAGE_TYPE_MINE_VIDEO;
          case 37:
            return MESSAGE_TYPE_MINE_CARD;
          case 33:
            return MESSAGE_TYPE_CONCLUSION_TEXT;

          default:
            return MESSAGE_TYPE_INVALID;
        }
      } else {
        switch (msgInfo.getMsgDisplayType()) {
          case 32:
            return MESSAGE_TYPE_OTHER_TEXT;
          case 34:
            return payLoadMap!=null&&payLoadMap.get("ro")!=null&&payLoadMap.get("ro").toString().equals("recipe")?MESSAGE_TYPE_WITH_ELEC_PRES:MESSAGE_TYPE_OTHER_IMAGE;
          case 35:
            return MESSAGE_TYPE_OTHER_AUDIO;
          case 36:
            return MESSAGE_TYPE_OTHER_VIDEO;
          case 37:
            return MESSAGE_TYPE_OTHER_CARD;
          case 33:
            return MESSAGE_TYPE_CONCLUSION_TEXT;
          default:
            return MESSAGE_TYPE_INVALID;
        }
      }
    } catch (Exception e) {
      LogUtil.e(TAG, "MessageAdapter getItemViewType", e);
      return MESSAGE_TYPE_INVALID;
    }
  }

  @Override
  public int getViewTypeCount() {
    return VIEW_TYPE_COUNT;
  }



  /**
   * Loads the user's own avatar with the configurable mine default as fallback.
   */
  public void setWebImageViewAvatarMine(AsyncCircleImageView webImageView, String avatarUrl) {
    webImageView.loadImageFromURL(avatarUrl, mineDefaultPortrait);
  }

  /**
   * Loads the other side's avatar with the configurable other default as fallback.
   */
  public void setWebImageViewAvatarPatient(AsyncCircleImageView webImageView, String avatarUrl) {
    webImageView.loadImageFromURL(avatarUrl, otherDefaultPortrait);
  }

  /**
   * Card portraits always fall back to the fixed default portrait resource.
   */
  private void setWebImageViewAvatar(AsyncCircleImageView webImageView, String url) {
    webImageView.loadImageFromURL(url, R.drawable.default_portrait_ic);
  }

  public void setWebImageViewAvatarDoctor(AsyncCircleImageView webImageView, String avatarUrl) {
    webImageView.loadImageFromURL(avatarUrl, R.drawable.default_portrait_ic);
  }
  public void setOtherDefaultResPortrait(int otherDefaultPortrait){
    this.otherDefaultPortrait = otherDefaultPortrait;
  }
  public void setMineDefaultResPortrait(int mineDefaultPortrait){
    this.mineDefaultPortrait = mineDefaultPortrait;
  }

  /**
   * Emoji codes in the content are converted by Emoparser before display; the long-click listener
   * receives the current user id and the withdraw listener as they are at bind time.
   */
  private void handleTextMessage(TextViewHolder viewHolder, final MessageEntity msg, int position,
      Direction direction, ViewGroup parent) {
    viewHolder.messageContent.setText(Emoparser.getInstance(getContext())
        .emoCharsequence(msg.getMsgContent()));
    viewHolder.messageContent.setOnLongClickListener(new com.norrivia.chat.OnMessageContentLongClickListener( mContext, getCurrentUserId(), msg,iWithDrawListener));
  }

  /**
   * The signed-in user's id, passed to long-click listeners for their sender check.
   */
  private String getCurrentUserId() {
    return UserManager.getInstance().getUser().getUserid();
  }


  private void handleAudioMessage(AudioViewHolder viewHolder, final MessageEntity msg,
      final int position, final Direction direction, final ViewGroup parent) {

    // Duration is shown in seconds followed by a double-quote mark, so 12 becomes 12".
    int time = msg.getPlayTime();
    viewHolder.audioDuration.setText(String.valueOf(time) + "\"");
    viewHolder.messageLayout.setOnClickListener(new OnMessageContentClickListener(msg, position,
        direction, viewHolder));
    viewHolder.messageLayout.setOnLongClickListener(new com.norrivia.chat.OnMessageContentLongClickListener( mContext, getCurrentUserId(), msg,iWithDrawListener));
    // The audio icon's background must be an AnimationDrawable, or this cast throws.
    AnimationDrawable audioAnimationDrawable =  (AnimationDrawable)viewHolder.messageLayout.findViewById(R.id.audio_antt_view).getBackground();

    // Rows are recycled, so each bind resets the animation to frame 0 unless this row is the
    // message in playMsgId.
    if(!msg.getMsgId().equals(playMsgId)){
      audioAnimationDrawable.stop();
      audioAnimationDrawable.selectDrawable(0);
    }else{
      audioAnimationDrawable.start();
    }
    // Read status 0 or 1 counts as unread, and a tap sets 2; the dot appears only on rows from the
    // other side.
    if ((msg.getMsgReadStatus() == 1
        || msg.getMsgReadStatus() == 0)
        && direction != Direction.MINE) {
      viewHolder.audioUnreadNotify.setVisibility(View.VISIBLE);
    } else {
      viewHolder.audioUnreadNotify.setVisibility(View.GONE);
    }
  }

  /**
   * The tap listener gets this holder so the download callbacks can drive its spinner; the cover
   * loads the thumbnail URL from the private bucket.
   */
  private void handleVideoMessage(VideoViewHolder vHolder, final MessageEntity msg,
                                  final int position, final Direction direction, final ViewGroup parent) {
    VideoViewHolder viewHolder = vHolder;
    int time = msg.getPlayTime();
    String duration = String.valueOf(time);
    // One-digit values are padded, so 7 is shown as 00:07; values with two or more digits are
    // placed after "00:" unchanged.
    if (duration.length() == 1)
      duration = "0" + duration;
    viewHolder.videoDuration.setText("00:" + duration);
    String imgPath =msg.getThumbnailUrl();

    viewHolder.videoCover.loadImageFromURL(BucketType.PRIVATE, imgPath,
            R.drawable.chat_default_img);
    viewHolder.messageLayout.setOnClickListener(new OnMessageContentClickListener(msg, position,
            direction, viewHolder));
    viewHolder.messageLayout.setOnLongClickListener(new com.norrivia.chat.OnMessageContentLongClickListener( mContext, getCurrentUserId(), msg,iWithDrawListener));
    // Unlike audio, the unread dot here does not depend on direction; read status 0 or 1 shows it.
    if (msg.getMsgReadStatus() == 1
            || msg.getMsgReadStatus() == 0) {
      viewHolder.unreadNotify.setVisibility(View.VISIBLE);
    } else {
      viewHolder.unreadNotify.setVisibility(View.GONE);
    }
  }

  private void handleImageMessage(ImageViewHolder viewHolder, final MessageEntity msg,
      int position, Direction direction, ViewGroup parent) {
    viewHolder.messageImage.setOnClickListener(new OnMessageContentClickListener(msg, position,
        direction, viewHolder));
    viewHolder.messageImage.setOnLongClickListener(new com.norrivia.chat.OnMessageContentLongClickListener( mContext, getCurrentUserId(), msg,iWithDrawListener));
    String imgPath = msg.getPath();
    // 本地文件存在时加载本地图片，否则加载远程图片
    if (TextUtils.isEmpty(imgPath) || !TextUtils.isEmpty(imgPath) && !new File(imgPath).exists()) {
      viewHolder.messageImage.loadImageFromURL(BucketType.PRIVATE, msg.getUrl(), 0);
    } else {
      File file = new File(imgPath);
      Uri uri = Uri.fromFile(file);
      viewHolder.messageImage.loadImageFromURL(BucketType.NONE, uri.toString(),
              R.drawable.chat_default_img);
    }
  }

  /**
   * Card type 1 shows hospital, department and title and opens ClinicActivity for the card's rid
   * on tap; type 2 hides the extra name, shows age and sex, and sets an empty tap handler so a
   * recycled view drops an earlier one. Other card types only get the long-click listener.
   */
  private void handleCardMessage(CardViewHolder viewHolder, final MessageEntity msg,
                                  int position, Direction direction, ViewGroup parent) {
    viewHolder.messageLayout.setOnLongClickListener(new com.norrivia.chat.OnMessageContentLongClickListener( mContext, getCurrentUserId(), msg,iWithDrawListener));
    final IMCardEntity imCardEntity = msg.getImCard();
    if(imCardEntity.getType() == 1){
      setWebImageViewAvatar(viewHolder.cardUserPortrait,imCardEntity.getUrl());
      viewHolder.cardName.setText(imCardEntity.getName());
      viewHolder.cardExtraName.setText(imCardEntity.getHospital());
      viewHolder.cardOtherInfo.setText(imCardEntity.getDept()+"   "+imCardEntity.getTitle());
      viewHolder.messageLayout.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          Intent i = ClinicActivity.getStartIntent(getContext(), imCardEntity.getRid());
          getContext().startActivity(i);
        }
      });
    }else if(imCardEntity.getType() == 2){
      setWebImageViewAvatar(viewHolder.cardUserPortrait,imCardEntity.getUrl());
      viewHolder.cardName.setText(imCardEntity.getName());
      viewHolder.cardExtraName.setVisibility(View.GONE);
      viewHolder.cardOtherInfo.setText(imCardEntity.getAge()+"   "+imCardEntity.getSex());
      viewHolder.messageLayout.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
      });
    }
  }

  /**
   * Captures the message, position and holder at bind time and dispatches on display type; display
   * types other than 35, 34 and 36 do nothing on tap.
   */
  private class OnMessageContentClickListener implements View.OnClickListener {

    private MessageEntity msg;
    private int           position   = 0;
    private Direction     direction;

    private BaseViewHolder viewHoler;

    private OnMessageContentClickListener(MessageEntity msg, int position, Direction direction,
        BaseViewHolder viewHolder) {
      super();
      this.msg = msg;
      this.position = position;
      this.direction = direction;
      viewHoler = viewHolder;
    }
    @Override
    public void onClick(final View v) {
      int viewType = msg.getMsgDisplayType();
      // 35: 音频
      if(viewType== 35){
        // Setting playMsgId first makes the next refresh keep this row's animation running while
        // other rows reset.
        playMsgId = msg.getMsgId();
        // The first tap marks the message read (2) in memory and in the database;
        // updateItemReadState refreshes the list, which hides the unread dot.
        if (msg.getMsgReadStatus() < 2) {
          updateItemReadState(msg.getMsgId(), 2);
          IMDBManager.getInstance().updateMessageReadStatus(msg.getMsgId(),
                  2);
        }
        // A local file that still exists is played straight away; otherwise the audio has to be
        // downloaded.
        if (!TextUtils.isEmpty(msg.getPath()) && new File(msg.getPath()).exists()){
          palyVoice(v);
        } else {

          // Status 17 means a download is already running, so a second tap only shows a toast.
          if(msg.getMsgSendStatus() == MESSAGE_TYPE_OTHER_IMAGE){
            Toast toast = Toast.makeText(getContext(), "音频在加载ing", Toast.LENGTH_SHORT);
            if(!(toast instanceof Toast)){
              toast.show();
            }else {
              VdsAgent.showToast(toast);;
            }

          }else {
            // Without a network the tapped row's animation is reset and nothing is downloaded.
            if(!NetworkUtil.isConnected(getContext())){
              ToastUtils.makeText(getContext(), "当前无网络~");
              AnimationDrawable audioAnimationDrawable = (AnimationDrawable)v.findViewById(R.id.audio_antt_view).getBackground();
              audioAnimationDrawable.selectDrawable(0);
              audioAnimationDrawable.stop();
              return;
            }
            // Downloads into the file from StorageUtil.getSoundFile: before the start the status
            // becomes 17 and the spinner shows; success sets 18, stores the path, persists the
            // content and plays; failure sets 19, clears playMsgId and deletes the partial file.
            final File cacheFile = StorageUtil.getSoundFile(getContext());
            HttpRequest.downPrivate(getContext(), msg.getUrl(), cacheFile, new FileDownTask.ProgressListener() {
              @Override
              public void onPreExecute() {
                msg.setMsgSendStatus(MESSAGE_TYPE_OTHER_IMAGE);
                viewHoler.progressBar.setVisibility(View.VISIBLE);
                AnimationDrawable audioAnimationDrawable = (AnimationDrawable)v.findViewById(R.id.audio_antt_view).getBackground();
                audioAnimationDrawable.selectDrawable(0);
                audioAnimationDrawable.stop();
              }

              @Override
              public void onProgressUpdate(Integer progress) {
              }

              @Override
              public void onSuccess(File out) {
                msg.setMsgSendStatus(MESSAGE_TYPE_OTHER_AUDIO);
                viewHoler.progressBar.setVisibility(View.INVISIBLE);
                String path = out.getAbsolutePath();
                msg.setPath(path);

                // The message content is read after setPath and written to the database by message
                // id.
                String msgContent = msg.getMessageContent();
                IMDBManager.getInstance().updateMessageContent(msg.getMsgId(),
                        msgContent);
                palyVoice(v);
              }

              @Override
              public void onError(String msgError) {
                // Status 19 makes getView show the retry icon on this row after the next refresh,
                // and a later tap downloads again because 19 is not 17.
                msg.setMsgSendStatus(MESSAGE_TYPE_OTHER_VIDEO);
                viewHoler.progressBar.setVisibility(View.INVISIBLE);
                playMsgId = null;
                Toast errorToast = Toast.makeText(getContext(),"音频下载失败"+msgError, Toast.LENGTH_SHORT);
                if(!(errorToast instanceof Toast)){
                  errorToast.show();
                }else {
                  VdsAgent.showToast(errorToast);;
                }

                if(cacheFile.exists()){
                  cacheFile.delete();
                }
              }

              @Override
              public void onFinish() {

              }
            });
          }

        }
      // 34: 图片
      }else if(viewType == 34){
        // Stops no audio but clears playMsgId, so the next refresh resets audio rows.
        playMsgId = null;
        ArrayList<String> photos = new ArrayList<String>();
        List<Object> dataList = getDataList();
        int count = 0;
        int index = 0;
        // Collects every ordinary image in list order, skipping prescription images, and finds the
        // tapped one's position among them. Example: image A, prescription P, image B (tapped)
        // give photos [A, B] and index 1. Each URL is prefixed with the image base URL constant
        // from BizInterface.
        for (int i = 0; i < dataList.size(); i++) {
          Object msgItemObj = dataList.get(i);
          if(!(msgItemObj instanceof MessageEntity)){
            continue;
          }

          MessageEntity msgItem = (MessageEntity)msgItemObj;
          if (msgItem.getMsgDisplayType() != 34) {
            continue;
          }
          Map payLoad= GsonUtil.jsonToMap(msgItem.getPayLoad());
          if(payLoad==null||payLoad.get("ro")==null||!payLoad.get("ro").toString().equals("recipe")){
            String url = msgItem.getUrl();
            photos.add(BizInterface.OSS_NORRIVIA_IMG_FILE_URL + url);
            if (msg.getMsgId().equals(msgItem.getMsgId())) {
              index = count;
            }
            count++;
          }
        }

        Intent mIntent = new Intent(getContext(), ImagePagerActivity.class);
        mIntent.putExtra("position", index);
        mIntent.putExtra("images", photos.toArray(new String[photos.size()]));
        getContext().startActivity(mIntent);
      // 36: 视频
      }else if(viewType == 36){
        // As with audio, the first tap marks the video read in memory and in the database.
        if (msg.getMsgReadStatus() < 2) {
          updateItemReadState(msg.getMsgId(), 2);
          IMDBManager.getInstance().updateMessageReadStatus(msg.getMsgId(),
                  2);
        }
        if (!TextUtils.isEmpty(msg.getPath()) && new File(msg.getPath()).exists()){
          playVideo();
        }else{
          // Video checks the network before the in-progress check, the reverse of the audio order.
          if(!NetworkUtil.isConnected(getContext())){
            ToastUtils.makeText(getContext(), "当前无网络~");
            return;
          }
          if(msg.getMsgSendStatus() == MESSAGE_TYPE_OTHER_IMAGE){
            Toast toast = Toast.makeText(getContext(), "视频在加载ing", Toast.LENGTH_SHORT);
            if(!(toast instanceof Toast)){
              toast.show();
            }else {
              VdsAgent.showToast(toast);
            }
          }else {
            // Same download flow as audio; failure sets status 18 rather than 19, so no retry icon
            // appears and a later tap starts a new download. Both success and failure refresh the
            // list.
            final File cacheFile = StorageUtil.getVideoFile(getContext());
            HttpRequest.downPrivate(getContext(), msg.getUrl(), cacheFile, new FileDownTask.ProgressListener() {
              @Override
              public void onPreExecute() {
                msg.setMsgSendStatus(MESSAGE_TYPE_OTHER_IMAGE);
                viewHoler.progressBar.setVisibility(View.VISIBLE);
              }
              @Override
              public void onProgressUpdate(Integer progress) {
              }
              @Override
              public void onSuccess(File out) {
                msg.setMsgSendStatus(MESSAGE_TYPE_OTHER_AUDIO);
                String path = out.getAbsolutePath();
                msg.setPath(path);
                String msgContent = msg.getMessageContent();
                IMDBManager.getInstance().updateMessageContent(msg.getMsgId(),
                        msgContent);
                playVideo();
                notifyDataSetChanged();
              }
              @Override
              public void onError(String msgError) {
                msg.setMsgSendStatus(MESSAGE_TYPE_OTHER_AUDIO);
                Toast errorToast = Toast.makeText(getContext(), "视频下载失败" + msgError, Toast.LENGTH_SHORT);
                if(!(errorToast instanceof Toast)){
                  errorToast.show();
                }else {
                  VdsAgent.showToast(errorToast);
                }

                if(cacheFile.exists()){
                  cacheFile.delete();
                }
                notifyDataSetChanged();
              }
              @Override
              public void onFinish() {
              }
            });
          }
        }
      }

    }
    /**
     * Opens the local file in an external video viewer and refreshes the list.
     */
    private void playVideo(){
      Intent intent= new Intent();
      intent.setAction(Intent.ACTION_VIEW);
      Uri data;
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      data = FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".fileProvider", new File(msg.getPath()));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
      } else {
        data = Uri.fromFile(new File(msg.getPath()));
      }
      intent.setDataAndType(data , "video/*");
      getContext().startActivity(intent);
      notifyDataSetChanged();
    }

    /**
     * Toggles playback: if audio is playing it is stopped, and a tap on the same path ends there
     * with the animation reset and playMsgId cleared. Otherwise the tapped row's animation starts,
     * its path becomes mPlayingPath, playback starts and the refresh resets the other rows.
     */
    private void palyVoice(View v){
      AnimationDrawable audioAnimationDrawable = (AnimationDrawable)v.findViewById(R.id.audio_antt_view).getBackground();
      if (mRecordManager.isPlaying()) {
        mRecordManager.stopPlay();
        if (mPlayingPath.equals(msg.getPath())) {
          audioAnimationDrawable.stop();
          audioAnimationDrawable.selectDrawable(0);
          playMsgId = null;
          return;
        }
      }
      audioAnimationDrawable.start();
      mPlayingPath = msg.getPath();
      // Keyed by file path, so two messages with the same path share one entry that holds the
      // newest animation.
      mAudioPathAnimMap.put(mPlayingPath, audioAnimationDrawable);
      mRecordManager.startPlay(mPlayingPath);
      notifyDataSetChanged();
    }

    private void stopAnimationDrawable(View v){
      AnimationDrawable audioAnimationDrawable = (AnimationDrawable)v.findViewById(R.id.audio_antt_view).getBackground();
      audioAnimationDrawable.stop();
      audioAnimationDrawable.selectDrawable(0);
    }
  }

  /**
   * For text rows (display type 32) a long press opens a dialog whose only item copies the content
   * to the clipboard as plain text.
   */
  private class OnMessageContentLongClickListener implements View.OnLongClickListener {

    private MessageEntity msg;
    private int           position   = 0;
    private Direction     direction;

    private OnMessageContentLongClickListener(MessageEntity msg, int position, Direction direction) {
      super();
      this.msg = msg;
      this.position = position;
      this.direction = direction;
    }
    @Override
    public boolean onLongClick(View v) {
      // 32: 文本
      if(msg.getMsgDisplayType()== 32){
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext).setTitle("选择操作")
                .setItems(LONG_CLICK_OPERATION, new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                      case 0:
                        clipboard.setPrimaryClip(ClipData.newPlainText(null, msg.getMsgContent()));
                        break;
                    }
                  }
                });
        if (builder instanceof AlertDialog.Builder) {
          VdsAgent.showAlertDialogBuilder(builder);
        } else {
          builder.show();
        }
      }
      // Returns true for every display type, so the long press is consumed even when no dialog
      // opens.
      return true;
    }
  }

  /**
   * A null path returns without any change.
   */
  public void stopVoicePlayAnim(String path) {
    if (path == null) {
      return;
    }

    // The animation is stopped and its entry removed only while it is still running; a stopped one
    // stays in the map.
    if (mAudioPathAnimMap.containsKey(path)) {
      AnimationDrawable anim = mAudioPathAnimMap.get(path);
      if (anim != null && anim.isRunning()) {
        anim.stop();
        anim.selectDrawable(0);
        mAudioPathAnimMap.remove(path);
      }
    }

    // mPlayingPath is cleared only when it matches; playMsgId is cleared and the list refreshed in
    // any case, so the playing row's animation resets on its next bind.
    if (mPlayingPath != null && mPlayingPath.equals(path)) {
      mPlayingPath = "";
    }
    playMsgId = null;
    notifyDataSetChanged();

  }

  /**
   * Clears playback state and refreshes without touching the map; bound rows reset their animation
   * because no id matches playMsgId.
   */
  public void stopVoicePlayAnim(){
    mPlayingPath = "";
    playMsgId = null;
    notifyDataSetChanged();

  }

  /**
   * Fields shared by every message layout; getView reads all three for each message row, so each
   * such layout needs the user_portrait, message_state_failed and progressBar1 views.
   */
  private class BaseViewHolder {

    public AsyncCircleImageView	userPortrait;
    public ImageView			   messageStateFailed;
    public ProgressBar            progressBar;
  }

  private class TextViewHolder extends BaseViewHolder {


    public TextView	messageContent;
  }

  private class ImageViewHolder extends BaseViewHolder {

    public FrameLayout		messageLayout;
    public AsyncImageView	messageImage;
  }

  private class AudioViewHolder extends BaseViewHolder {

    public LinearLayout	messageLayout;
    public ImageView	audioAnttView;
    public TextView		audioDuration;
    public View			audioUnreadNotify;
  }

  private class VideoViewHolder extends BaseViewHolder {

    public FrameLayout		messageLayout;
    public AsyncImageView	videoCover;
    public TextView videoDuration;
    public View unreadNotify;
  }
  private class CardViewHolder extends BaseViewHolder {

    public LinearLayout		messageLayout;
    public TextView cardName;
    public TextView cardExtraName;
    public TextView cardOtherInfo;
    public AsyncCircleImageView cardUserPortrait;
  }

  /**
   * Called first by each fill method so the base fields are set before the type-specific ones.
   */
  private void fillBaseViewHolder(BaseViewHolder viewHolder, View convertView){

    viewHolder.userPortrait = (AsyncCircleImageView)convertView.findViewById(R.id.user_portrait);
    viewHolder.messageStateFailed = (ImageView)convertView.findViewById(R.id.message_state_failed);
    viewHolder.progressBar = (ProgressBar)convertView.findViewById(R.id.progressBar1);
  }

  private void fillTextViewHolder(TextViewHolder viewHolder, View convertView){
    fillBaseViewHolder(viewHolder, convertView);
    viewHolder.messageContent = (TextView)convertView.findViewById(R.id.message_content);
  }

  private void fillImageViewHolder(ImageViewHolder viewHolder, View convertView){
    fillBaseViewHolder(viewHolder, convertView);
    viewHolder.messageLayout = (FrameLayout)convertView.findViewById(R.id.message_layout);
    viewHolder.messageImage = (AsyncImageView)convertView.findViewById(R.id.message_image);
  }

  private void fillAudioViewHolder(AudioViewHolder viewHolder, View convertView){
    fillBaseViewHolder(viewHolder, convertView);
    viewHolder.messageLayout = (LinearLayout)convertView.findViewById(R.id.message_layout);
    viewHolder.audioAnttView = (ImageView)convertView.findViewById(R.id.audio_antt_view);
    viewHolder.audioDuration = (TextView)convertView.findViewById(R.id.audio_duration);
    viewHolder.audioUnreadNotify = (View)convertView.findViewById(R.id.audio_unread_notify);
  }

  private void fillVideoViewHolder(VideoViewHolder viewHolder, View convertView){
    fillBaseViewHolder(viewHolder, convertView);
    viewHolder.messageLayout = (FrameLayout)convertView.findViewById(R.id.message_layout);
    viewHolder.videoCover = (AsyncImageView) convertView.findViewById(R.id.video_cover);
    viewHolder.videoDuration = (TextView)convertView.findViewById(R.id.video_duration);
    viewHolder.unreadNotify= convertView.findViewById(R.id.unread_notify);
  }
  private void fillCardViewHolder(CardViewHolder viewHolder, View convertView){
    fillBaseViewHolder(viewHolder, convertView);
    viewHolder.messageLayout = (LinearLayout)convertView.findViewById(R.id.message_layout);
    viewHolder.cardName = (TextView) convertView.findViewById(R.id.card_name);
    viewHolder.cardExtraName = (TextView) convertView.findViewById(R.id.card_extra_name);
    viewHolder.cardOtherInfo = (TextView) convertView.findViewById(R.id.card_other_info);
    viewHolder.cardUserPortrait = (AsyncCircleImageView) convertView.findViewById(R.id.card_user_portrait);
  }
  /**
   * Holds only the text view; getView looks the text view up again by id instead of reading it
   * here.
   */
  private class ElecPresViewHolder extends BaseViewHolder{

    TextView			tvContentElec;
  }

  /**
   * Does not call fillBaseViewHolder, so the base fields stay null; getView returns for this type
   * before it reads them.
   */
  private void fillElecPresViewHolder(ElecPresViewHolder viewHolder, View convertView){

    viewHolder.tvContentElec =(TextView)convertView.findViewById(R.id.tv_content);
  }

  /**
   * Only rows bound after this call get the new listener, since each bind passes the current value
   * to a new long-click listener.
   */
  public void setWithDrawListener(IWithDrawListener iWithDrawListener) {
    this.iWithDrawListener = iWithDrawListener;
  }
}
