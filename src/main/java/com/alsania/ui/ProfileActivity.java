/*
 * Shows one user's profile page and lets the owner edit its fields and avatar. onCreate reads the
 * target user id, badge data and a serialized UserPageInfo from the launching intent, then init
 * binds every row, picks owner or visitor mode through messageHandler, and queues a detail
 * request. Row clicks start EditActivity or ProfileSelectActivity for a result. onActivityResult
 * stores the new value in editedInfo, records pendingEditType and sends the field to the server.
 * refresh handles every queued request's reply by its integer key, and on success applyEditResult
 * copies the pending value into pageInfo and the views. Avatar changes go from a bottom dialog
 * through a permission request, an image crop callback and uploadAvatar.
 */
package com.alsania.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.talrivan.live.R;
import com.alsania.domain.UserInfo2;
import com.alsania.domain.RewardTask;
import com.alsania.domain.UserPageInfo;
import com.alsania.utils.Utils;
import com.alsania.view.ProfileDialog;

import permission.PermissionCallback2;
import permission.PermissionHelper;
import permission.PermissionDialogManager;

import app.adapter2.CheckableListAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import app.localdb.ConfigManager;

import org.json.JSONObject;

import app.util.AppPrefs;
import app.util.TextFormatter;
import app.util.PhotoFiles;
import app.util.DensityUtils;

import app.elneza.GoodsTabFragment;

import app.response.ApiConstants;
import task.RequestTask;
import task.LoadingDialogHelper;
import callback.FileCallback;

/**
 * Requests are queued with addTask and their replies come back through refresh, where the switch
 * keys (1004, 20202, 10091, 20112, 1005) match the ids passed to each RequestTask.
 */
public class ProfileActivity extends BaseActivity {
   /**
    * What messageHandler switches on; init sends the literals 1 and 2, which equal these two
    * constants.
    */
   private static final int MSG_SELF = 1;
   private static final int MSG_OTHER = 2;
   /**
    * When dialogMode holds this value, showPhotoDialog hides every source button except the camera
    * one.
    */
   private static final int DIALOG_MODE_CAMERA = 1;

   /**
    * One instance is shared by all profile rows, the title buttons and the photo dialog buttons,
    * so it must exist before init attaches it; onCreate creates it first.
    */
   public ProfileClickListener clickListener;
   public ImageLoader imageLoader;      // 图片下载类
   /**
    * Read from the "id" extra and compared with the logged-in user's id in init to choose owner or
    * visitor mode; it is also the id sent in the detail request.
    */
   public int userId = 0;                  //用户id
   public int vipStatus;                  //VIP类型
   public String vUrl;                   //V图标
   public UserPageInfo pageInfo;                //用户信息
   /**
    * Holds a value the user has entered but the server has not yet confirmed. init creates it and
    * finish sets it to null, after which applyEditResult returns without touching the views.
    */
   public UserPageInfo editedInfo;              //编辑后的信息，等待发送给服务器
   public UserInfo2 currentUser;              //登陆后的信息
   /**
    * Set by messageHandler after init returns; every edit row and both sendUserField and
    * uploadAvatar return early while it is false.
    */
   public boolean isOwner = false;                //是否是自己
   /**
    * Computed from the birthday in init and again after each confirmed edit; below 12,
    * sendUserField and uploadAvatar show a toast instead of sending anything.
    */
   public int age;                     //年龄
   public String star;                       //星座
   /**
    * The last server-confirmed nickname. finish returns it to the caller, and a failed update or
    * upload resets both nickname labels to it.
    */
   public String nickname;                //昵称
   public String intro;                   //介绍
   public String avatarUrl;               //头像
   public Bundle intentExtras;

   /**
    * Set by the crop callbacks or the request code 111 path; uploadAvatar sends its path and a
    * successful upload decodes it to draw the new avatar.
    */
   public File cameraPhotoFile;                 //头像文件

   public int dialogMode;                 // 拍照或者修改头像 (1拍照，0修改头像)

   public boolean confirmed;
   /**
    * Created on first use by either permission method and kept so that onRequestPermissionsResult
    * can hand the system's answer back to the same helper.
    */
   public PermissionHelper permissionRequester;

   public int screenWidth;

   /** 所在地和性别 */
   public ImageView genderIcon;
   public TextView zodiacText;

   /** 生日 */

   public Calendar birthCalendar;
   /**
    * Filled at the end of init from birthCalendar; the month comes straight from Calendar.MONTH,
    * so it is zero based (January is 0).
    */
   public int birthYear;
   public int birthMonth;
   public int birthDay;

   /** 顶部标题，返回按钮。 */
   public TextView titleText;
   public Button backButton;
   /**
    * Hidden in init but still given the shared click listener.
    */
   public Button hiddenButton;

   /** 头像 */

   public ImageView avatarImage;

   /** 头像下的昵称行 */

   public TextView headerNameText;
   /**
    * Visible only on the viewer's own profile when getApprove() is not 1; tapping it opens the
    * photo dialog with every source button shown.
    */
   public Button actionButton;
   /** 昵称行 */

   public RelativeLayout nicknameRow;
   public TextView nicknameText;
   public ImageView nicknameArrow;

   /** ID行 */
   public TextView idText;

   /** 位置行 */

   public RelativeLayout locationRow;
   public TextView locationText;
   public ImageView locationArrow;

   /** 个人介绍行 */

   public LinearLayout introRow;
   public TextView introText;
   public ImageView introArrow;

   /** 感情状况行 */
   public RelativeLayout affectiveStatusRow;
   public TextView affectiveStatusText;
   public ImageView affectiveStatusArrow;

   /** 身高行 */
   public RelativeLayout heightRow;
   public TextView heightText;
   public ImageView heightArrow;

   /** 体重行 */
   public RelativeLayout weightRow;
   public TextView weightText;
   public ImageView weightArrow;

   /** 三围行 */
   public RelativeLayout measurementsRow;
   public TextView measurementsText;
   public ImageView measurementsArrow;

   /** 血型行 */
   public RelativeLayout bloodTypeRow;
   public TextView bloodTypeText;
   public ImageView bloodTypeArrow;

   /** 兴趣行 */
   public RelativeLayout interestRow;
   public TextView interestText;
   public ImageView interestArrow;

   /** 职业行 */
   public RelativeLayout occupationRow;
   public TextView occupationText;
   public ImageView occupationArrow;

   /** 公司行 */
   public RelativeLayout companyRow;
   public TextView companyText;
   public ImageView companyArrow;

   /** 收入行 */
   public RelativeLayout salaryRow;
   public TextView salaryText;
   public ImageView salaryArrow;

   /** 毕业学校行 */
   public RelativeLayout graduateRow;
   public TextView graduateSchoolText;
   public ImageView graduateSchoolArrow;
   /**
    * ConfigManager singleton that buildBadgeList asks for role and VIP icon URLs; init assigns it
    * before calling buildBadgeList, which would otherwise dereference null.
    */
   public ConfigManager tempGiftManager;


   /**
    * Replaced by a new Dialog on every showPhotoDialog call; the click listener dismisses
    * whichever instance was shown last.
    */
   public Dialog actionDialog;

   /**
    * These static helpers only read or write a field, or forward to an instance method, for the
    * listener and callback classes below.
    */
   public static ImageView getHeightArrow(ProfileActivity profileActivity) {
      return profileActivity.heightArrow;
   }

   public static ImageView getSalaryArrow(ProfileActivity profileActivity) {
      return profileActivity.salaryArrow;
   }

   public static ImageView getWeightArrow(ProfileActivity profileActivity) {
      return profileActivity.weightArrow;
   }

   public static ImageView getMeasurementsArrow(ProfileActivity profileActivity) {
      return profileActivity.measurementsArrow;
   }

   public static ImageView getBloodTypeArrow(ProfileActivity profileActivity) {
      return profileActivity.bloodTypeArrow;
   }

   public static ImageView getInterestArrow(ProfileActivity profileActivity) {
      return profileActivity.interestArrow;
   }

   public static ImageView getOccupationArrow(ProfileActivity profileActivity) {
      return profileActivity.occupationArrow;
   }

   public static ImageView getGraduateSchoolArrow(ProfileActivity profileActivity) {
      return profileActivity.graduateSchoolArrow;
   }

   public static boolean isOwner(ProfileActivity profileActivity) {
      return profileActivity.isOwner;
   }

   public static ImageView getNicknameArrow(ProfileActivity profileActivity) {
      return profileActivity.nicknameArrow;
   }

   public static ImageView getLocationArrow(ProfileActivity profileActivity) {
      return profileActivity.locationArrow;
   }

   /**
    * Returns the value it was given, not the previous one.
    */
   public static boolean setOwner(ProfileActivity profileActivity, boolean isOwner) {
      profileActivity.isOwner = isOwner;
      return isOwner;
   }

   public static UserPageInfo getPageInfo(ProfileActivity profileActivity) {
      return profileActivity.pageInfo;
   }

   public static Dialog getActionDialog(ProfileActivity profileActivity) {
      return profileActivity.actionDialog;
   }

   /**
    * type 1 means gallery and 2 means camera, matching the branches in showEditChoiceDialog.
    */
   public static void showEditChoice(ProfileActivity profileActivity, int type) {
      profileActivity.showEditChoiceDialog(type);
   }

   /**
    * Despite the name this only starts the permission request; the camera opens in the grant
    * callback.
    */
   public static void openCamera(ProfileActivity profileActivity) {
      profileActivity.requestCameraPermissions();
   }

   /**
    * Like openCamera, this asks for storage permission first; the gallery opens only when it is
    * granted.
    */
   public static void openGallery(ProfileActivity profileActivity) {
      profileActivity.requestStoragePermission();
   }

   public static ImageView getIntroArrow(ProfileActivity profileActivity) {
      return profileActivity.introArrow;
   }

   public static ImageView getCompanyArrow(ProfileActivity profileActivity) {
      return profileActivity.companyArrow;
   }

   public static void showAvatarSourcePrompt(ProfileActivity profileActivity) {
      profileActivity.showAvatarSourceDialog();
   }

   /**
    * Returns the assigned mode; showPhotoDialog reads it the next time it builds its layout.
    */
   public static int setDialogMode(ProfileActivity profileActivity, int dialogMode) {
      profileActivity.dialogMode = dialogMode;
      return dialogMode;
   }

   public static void showPhotoOptions(ProfileActivity profileActivity) {
      profileActivity.showPhotoDialog();
   }

   /**
    * The value chosen here decides which view and pageInfo field applyEditResult updates once the
    * server accepts the change.
    */
   public static int setPendingEditType(ProfileActivity profileActivity, int pendingEditType) {
      profileActivity.pendingEditType = pendingEditType;
      return pendingEditType;
   }

   public static UserPageInfo getEditedInfo(ProfileActivity profileActivity) {
      return profileActivity.editedInfo;
   }

   public static ImageView getAffectiveStatusArrow(ProfileActivity profileActivity) {
      return profileActivity.affectiveStatusArrow;
   }

   /**
    * Stores the cropped file so that uploadAvatar, called right after by the crop callbacks, has a
    * path to send.
    */
   public static File setCameraPhotoFile(ProfileActivity profileActivity, File cameraPhotoFile) {
      profileActivity.cameraPhotoFile = cameraPhotoFile;
      return cameraPhotoFile;
   }

   /**
    * Forwards to uploadAvatar, which still checks owner mode and age before queueing anything.
    */
   public static void onPhotoReady(ProfileActivity profileActivity) {
      profileActivity.uploadAvatar();
   }

   /** 待修改的字段类型 */
   public int pendingEditType = 100;

   /**
    * 显示提示对话框，确认后打开相机
    */
   public final void showAvatarSourceDialog() {
      // The message text comes from pageInfo.getNotVStr(); the negative button has no listener, so
      // it only closes the dialog.
      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      builder.setTitle(getString(R.string.T7));
      builder.setMessage(pageInfo.getNotVStr());
      builder.setPositiveButton(getString(R.string.z0), new DialogInterface.OnClickListener() {
         @Override
         public void onClick(DialogInterface dialog, int which) {
            // Camera mode is recorded before the permission request so a later showPhotoDialog
            // shows only the camera button.
            setDialogMode(ProfileActivity.this, DIALOG_MODE_CAMERA);
            openCamera(ProfileActivity.this);
         }
      });
      builder.setNegativeButton(getString(R.string.b6), null);
      builder.create().show();
   }

   /**
    * 选择拍照或者修改头像
    */

   public final void showPhotoDialog() {
      // Builds the avatar source sheet from a layout; the four buttons are routed by id through
      // ProfileClickListener (u1 and S1 go through the approval check, Q1 opens the prompt, K0
      // only dismisses).
      actionDialog = new Dialog(this, R.style.f);
      View layout = LayoutInflater.from(this).inflate(R.layout.P0, null);
      Button snsBtn = (Button) layout.findViewById(R.id.u1);
      Button localBtn = (Button) layout.findViewById(R.id.S1);
      Button cameraBtn = (Button) layout.findViewById(R.id.Q1);
      Button cancelBtn = (Button) layout.findViewById(R.id.K0);
      // In camera mode the two other source buttons and one more view (Kl) are removed with GONE,
      // so they take no space and the camera button is forced visible.
      if (dialogMode == DIALOG_MODE_CAMERA) {
         snsBtn.setVisibility(View.GONE);
         localBtn.setVisibility(View.GONE);
         layout.findViewById(R.id.Kl).setVisibility(View.GONE);
         cameraBtn.setVisibility(View.VISIBLE);
      }
      actionDialog.setContentView(layout);
      // -1 and -2 are ViewGroup.LayoutParams MATCH_PARENT and WRAP_CONTENT: the sheet spans the
      // full width and is as tall as its content.
      actionDialog.getWindow().setLayout(-1, -2);
      actionDialog.getWindow().setGravity(Gravity.BOTTOM);
      actionDialog.getWindow().setWindowAnimations(R.style.d);
      // Tapping outside the sheet closes it without any click reaching the listener.
      actionDialog.setCanceledOnTouchOutside(true);
      actionDialog.show();
      // Listeners are attached after show(); each button handler dismisses the sheet through
      // getActionDialog.
      snsBtn.setOnClickListener(clickListener);
      localBtn.setOnClickListener(clickListener);
      cameraBtn.setOnClickListener(clickListener);
      cancelBtn.setOnClickListener(clickListener);
   }

   /**
    * The parameter hides the field of the same name. The id is posted as "fuid" under key 1004;
    * refresh then replaces pageInfo with the returned "user" object and loads the avatar.
    */
   public final void requestUserDetail(int userId) {
      HashMap<String, Object> postParams = new HashMap<String, Object>();
      postParams.put("fuid", userId);
      RequestTask getUserDetailTask = new RequestTask(1004, postParams);
      addTask(getUserDetailTask, ProfileActivity.this);
   }

   /**
    * init posts to this handler instead of setting visibility directly. Because sendEmptyMessage
    * only queues the message, handleMessage runs after init has finished, when every arrow field
    * is assigned and the GONE set on each arrow in init has already been applied; the handler then
    * overrides it.
    */
   public Handler messageHandler = new Handler() {
      @Override
      public void handleMessage(Message msg) {
         switch (msg.what) {
            case MSG_SELF:// 自己
               // Only the label changes here; whether the action button shows was already decided
               // in init from the approval state.
               actionButton.setText(getString(R.string.t1));

               nicknameArrow.setVisibility(View.VISIBLE);
               locationArrow.setVisibility(View.VISIBLE);
               introArrow.setVisibility(View.VISIBLE);
               affectiveStatusArrow.setVisibility(View.VISIBLE);
               heightArrow.setVisibility(View.VISIBLE);
               weightArrow.setVisibility(View.VISIBLE);
               measurementsArrow.setVisibility(View.VISIBLE);
               bloodTypeArrow.setVisibility(View.VISIBLE);
               interestArrow.setVisibility(View.VISIBLE);
               occupationArrow.setVisibility(View.VISIBLE);
               companyArrow.setVisibility(View.VISIBLE);
               salaryArrow.setVisibility(View.VISIBLE);
               graduateSchoolArrow.setVisibility(View.VISIBLE);
               isOwner = true;
               break;

            case MSG_OTHER:// 别人
               actionButton.setText(getString(R.string.t1));
               // Visitors lose the action button entirely, and the arrows become INVISIBLE, which
               // hides them but keeps their space so row text stays aligned.
               actionButton.setVisibility(View.GONE);
               nicknameArrow.setVisibility(View.INVISIBLE);
               locationArrow.setVisibility(View.INVISIBLE);
               introArrow.setVisibility(View.INVISIBLE);
               affectiveStatusArrow.setVisibility(View.INVISIBLE);
               heightArrow.setVisibility(View.INVISIBLE);
               weightArrow.setVisibility(View.INVISIBLE);
               measurementsArrow.setVisibility(View.INVISIBLE);
               bloodTypeArrow.setVisibility(View.INVISIBLE);
               interestArrow.setVisibility(View.INVISIBLE);
               occupationArrow.setVisibility(View.INVISIBLE);
               companyArrow.setVisibility(View.INVISIBLE);
               salaryArrow.setVisibility(View.INVISIBLE);
               graduateSchoolArrow.setVisibility(View.INVISIBLE);
               // With this false, every row click returns at once and no field or avatar can be
               // sent.
               isOwner = false;
               break;
         }
      }
   };

   /**
    * Called from refresh with the server's hobby list. A null or empty list only shows a toast.
    * Otherwise each hobby becomes a checkable RewardTask whose completed flag the list adapter
    * toggles.
    */
   public final void showHobbyDialog(ArrayList<String> hobby) {
      if (hobby == null || hobby.isEmpty()) {
         Utils.showToast(this, getString(R.string.y3));
         return;
      } else {
         final ProfileDialog dialog = new ProfileDialog(this, R.style.n);
         View view = View.inflate(this, R.layout.Y3, null);
         TextView dialogTitle = (TextView) view.findViewById(R.id.mO);
         dialogTitle.setText(getString(R.string.k4));
         ListView listview = view.findViewById(R.id.jp);
         view.findViewById(R.id.n1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               dialog.dismiss();
            }
         });
         Button rightButton = (Button) view.findViewById(R.id.q1);
         rightButton.setVisibility(View.VISIBLE);
         rightButton.setText(R.string.c9);
         // A one-element array, because the anonymous listeners can only capture final locals yet
         // must set and read a shared flag.
         final boolean[] saveRequested = new boolean[1];
         rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               saveRequested[0] = true;
               dialog.cancel();
            }
         });

         final ArrayList<RewardTask> rewardTasks = new ArrayList<>();
         for (int i = 0; i < hobby.size(); i++) {
            RewardTask task = new RewardTask();
            task.description = hobby.get(i);
            // Pre-checks by substring on the current interest text: with interest "football
            // tennis", both "football" and "ball" would start checked.
            if (pageInfo.getInterest().contains(hobby.get(i))) {
               task.completed = true;
            }
            rewardTasks.add(task);
         }

         CheckableListAdapter listAdapter = new CheckableListAdapter(rewardTasks, this);
         listview.setAdapter(listAdapter);
         //让对话框出现并撑满屏幕
         view.setMinimumWidth(dialog.getWindow().getWindowManager().getDefaultDisplay().getWidth());
         dialog.setContentView(view);
         dialog.show();
         // This listener saves only when the right button called cancel(). The back key also
         // cancels but saves nothing. The left button uses dismiss(), which closes the dialog
         // without saving.
         dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            // Collects the checked descriptions, each followed by one space: with "Music" and
            // "Travel" checked the value sent is "Music Travel ".
            public StringBuilder selectedText = new StringBuilder();

            @Override
            public void onCancel(DialogInterface dialogIn) {
               if (!saveRequested[0]) {
                  return;
               }
               for (int i = 0; i < rewardTasks.size(); i++) {
                  if (rewardTasks.get(i).completed) {
                     selectedText.append(rewardTasks.get(i).description).append(" ");
                  }
               }
               // Type 3 makes applyEditResult write the interest row and pageInfo once the 20202
               // update succeeds.
               setPendingEditType(ProfileActivity.this, 3);
               getEditedInfo(ProfileActivity.this).setInterest(selectedText.toString());
               sendUserField("interest", selectedText.toString());
            }
         });
      }
   }

   @Override
   public void finish() {
      // A result is returned only in owner mode and only when the logged-in user's id equals the
      // page's user id. pageInfo is refreshed with the last confirmed nickname, age, intro and
      // avatar before being put in the intent.
      if (isOwner && currentUser.getUserId() == pageInfo.getUserId()) {
         Intent i = new Intent();
         i.putExtra("nickname", nickname);
         i.putExtra("age", age);
         i.putExtra("star", star);
         i.putExtra("intro", intro);// 个人介绍
         i.putExtra("avatarurl", avatarUrl);
         pageInfo.setNickname(nickname);
         pageInfo.setAge(age);
         pageInfo.setIntro(intro);
         pageInfo.setAvatarUrl(avatarUrl);
         i.putExtra("pageInfo", pageInfo);
         setResult(RESULT_OK, i);
      }
      // Clearing this makes any later 20202 reply a no-op in applyEditResult, because it returns
      // when editedInfo is null.
      editedInfo = null;
      super.finish();
   }

   /**
    * Gallery selection returns with request code 14, which onActivityResult resolves to a path and
    * crops. On denial the helper's status list is shown together with a fixed message.
    */
   public final void requestStoragePermission() {
      if (permissionRequester == null) {
         permissionRequester = new PermissionHelper(this);
      }
      permissionRequester.requestPermissions(
            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
            new PermissionCallback2() {
               @Override
               public void onGranted() {
                  Utils.pickImageFromGallery(ProfileActivity.this, 14);
               }

               @Override
               public void onDenied(String statusList) {
                  String message = getString(R.string.r7);
                  PermissionDialogManager manager = new PermissionDialogManager(ProfileActivity.this);
                  manager.showPermissionDialog(message, statusList);
               }
            });
   }

   /**
    * Shown instead of opening a source directly when getApprove() is 1; its text comes from
    * pageInfo.getAvatarAuditTip(). Only the positive button opens the gallery (type 1) or the
    * camera (type 2).
    */
   public final void showEditChoiceDialog(int type) {
      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      builder.setTitle(getString(R.string.T7));
      builder.setMessage(pageInfo.getAvatarAuditTip());
      builder.setPositiveButton(getString(R.string.R1), new DialogInterface.OnClickListener() {
         @Override
         public void onClick(DialogInterface dialog, int which) {
            confirmed = true;
            if (type == 1) {
               openGallery(ProfileActivity.this);
            } else if (type == 2) {
               openCamera(ProfileActivity.this);
            }
         }
      });
      builder.setNegativeButton(getString(R.string.J2), null);
      builder.create().show();
   }

   /**
    * The order matters: editedInfo and tempGiftManager must exist before buildBadgeList and any
    * edit, and the detail request goes out last, after all views are bound. Each row starts with
    * its arrow GONE; messageHandler later decides the final arrow state.
    */
   public void init() {
      editedInfo = new UserPageInfo();
      tempGiftManager = ConfigManager.getInstance();
      avatarUrl = pageInfo.getAvatarUrl();
      age = Utils.getAge(pageInfo.getBirthday());
      // 顶部标题，返回按钮。
      titleText = (TextView) this.findViewById(R.id.mO);
      titleText.setText(getString(R.string.S7));
      backButton = (Button) this.findViewById(R.id.n1);
      hiddenButton = (Button) this.findViewById(R.id.q1);
      hiddenButton.setVisibility(View.GONE);
      // Owner mode is chosen by comparing the intent's id with the stored login, not with
      // pageInfo.
      if (userId == currentUser.getUserId()) {
         messageHandler.sendEmptyMessage(1);
      } else {
         messageHandler.sendEmptyMessage(2);
      }
      backButton.setOnClickListener(clickListener);
      hiddenButton.setOnClickListener(clickListener);
      //头像
      avatarImage = (ImageView) this.findViewById(R.id.Ph);

      headerNameText = (TextView) this.findViewById(R.id.VP);
      headerNameText.setSelected(true);
      nickname = pageInfo.getNickname();
      headerNameText.setText(nickname);

      // Each badge URL gets a new 20dp by 20dp ImageView loaded through imageLoader. With no
      // badges the row is INVISIBLE rather than GONE, so the header height does not change.
      List<String> tags = buildBadgeList(pageInfo);
      LinearLayout tagsRow = (LinearLayout) this.findViewById(R.id.un);
      tagsRow.removeAllViews();
      if (tags == null || tags.size() <= 0) {
         tagsRow.setVisibility(View.INVISIBLE);
      } else {
         int tagSize = DensityUtils.dip2px(getBaseContext(), 20f);
         for (int i = 0; i < tags.size(); i++) {
            ImageView tagImage = new ImageView(getBaseContext());
            tagsRow.addView(tagImage, tagSize, tagSize);
            imageLoader.displayImage(tags.get(i), tagImage);
         }
         tagsRow.setVisibility(View.VISIBLE);
      }

      genderIcon = (ImageView) this.findViewById(R.id.Qh);
      zodiacText = (TextView) this.findViewById(R.id.UP);
      updateZodiacAndGenderViews();

      actionButton = (Button) this.findViewById(R.id.A1);
      // The action button appears only on one's own profile when getApprove() is not 1; otherwise
      // it is GONE and gets no listener.
      if (currentUser.getUserId() == pageInfo.getUserId() && pageInfo.getApprove() != 1) {
         actionButton.setOnClickListener(clickListener);
         actionButton.setVisibility(View.VISIBLE);

      } else {
         actionButton.setVisibility(View.GONE);
      }

      nicknameRow = (RelativeLayout) this.findViewById(R.id.pw);
      nicknameText = (TextView) this.findViewById(R.id.NP);
      nicknameText.setText(pageInfo.getNickname());
      nicknameArrow = (ImageView) this.findViewById(R.id.Jh);
      nicknameArrow.setVisibility(View.GONE);
      nicknameRow.setOnClickListener(clickListener);

      idText = (TextView) this.findViewById(R.id.QP);
      idText.setText(pageInfo.getRefereeShowid());
      // Tapping this view copies the displayed ID string to the clipboard as plain text and shows
      // a confirmation toast.
      this.findViewById(R.id.NK).setOnClickListener(new View.OnClickListener() {

         @Override
         public void onClick(View v) {
            ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setPrimaryClip(ClipData.newPlainText("text", "" + getPageInfo(ProfileActivity.this).getRefereeShowid()));
            Utils.showToastById(R.string.U1);

         }
      });

      birthCalendar = Calendar.getInstance();
      // Holds the same date as pageInfo's birthday; only the year, month and day are read from it
      // below.
      birthCalendar.setTime(pageInfo.getBirthday());

      locationRow = (RelativeLayout) this.findViewById(R.id.iw);
      locationText = (TextView) this.findViewById(R.id.HP);
      // Prefers the names formatted from the location codes and falls back to the server's full
      // location string when formatting returns null.
      String regionNames = Utils.formatRegionNames(pageInfo.getLocation());
      if (regionNames == null) {
         locationText.setText(pageInfo.getLocationFullStr());
      } else {
         locationText.setText(regionNames);
      }
      locationArrow = (ImageView) this.findViewById(R.id.Ch);
      locationArrow.setVisibility(View.GONE);
      locationRow.setOnClickListener(clickListener);

      introRow = (LinearLayout) this.findViewById(R.id.tn);
      introText = (TextView) this.findViewById(R.id.RP);
      intro = pageInfo.getIntro();
      // The intro goes through TextFormatter before display; applyEditResult formats a new intro
      // the same way.
      CharSequence introInfo = TextFormatter.getInstance().format(intro);
      introText.setText(introInfo);
      introArrow = (ImageView) this.findViewById(R.id.Mh);
      introArrow.setVisibility(View.GONE);
      introRow.setOnClickListener(clickListener);

      affectiveStatusRow = (RelativeLayout) this.findViewById(R.id.nw);
      affectiveStatusText = (TextView) this.findViewById(R.id.LP);
      affectiveStatusText.setText(pageInfo.getAffectiveStatus());
      affectiveStatusArrow = (ImageView) this.findViewById(R.id.Hh);
      affectiveStatusArrow.setVisibility(View.GONE);
      affectiveStatusRow.setOnClickListener(clickListener);

      heightRow = (RelativeLayout) this.findViewById(R.id.kw);
      heightText = (TextView) this.findViewById(R.id.FP);
      // A height of 0 shows an empty label; otherwise the unit is appended, so 170 becomes
      // "170cm". Weight below uses "kg" the same way.
      if (pageInfo.getHeight() == 0) {
         heightText.setText("");
      } else {
         heightText.setText(pageInfo.getHeight() + "cm");
      }
      heightArrow = (ImageView) this.findViewById(R.id.Eh);
      heightArrow.setVisibility(View.GONE);
      heightRow.setOnClickListener(clickListener);

      weightRow = (RelativeLayout) this.findViewById(R.id.sw);
      weightText = (TextView) this.findViewById(R.id.SP);
      if (pageInfo.getWeight() == 0) {
         weightText.setText("");
      } else {
         weightText.setText(pageInfo.getWeight() + "kg");
      }
      weightArrow = (ImageView) this.findViewById(R.id.Nh);
      weightArrow.setVisibility(View.GONE);
      weightRow.setOnClickListener(clickListener);

      measurementsRow = (RelativeLayout) this.findViewById(R.id.qw);
      measurementsText = (TextView) this.findViewById(R.id.OP);
      measurementsText.setText(pageInfo.getMeasurements());
      measurementsArrow = (ImageView) this.findViewById(R.id.Kh);
      measurementsArrow.setVisibility(View.GONE);
      measurementsRow.setOnClickListener(clickListener);

      bloodTypeRow = (RelativeLayout) this.findViewById(R.id.hw);
      bloodTypeText = (TextView) this.findViewById(R.id.GP);
      bloodTypeText.setText(pageInfo.getBloodtype());
      bloodTypeArrow = (ImageView) this.findViewById(R.id.Bh);
      bloodTypeArrow.setVisibility(View.GONE);
      bloodTypeRow.setOnClickListener(clickListener);

      interestRow = (RelativeLayout) this.findViewById(R.id.lw);
      interestText = (TextView) this.findViewById(R.id.JP);
      interestText.setText(pageInfo.getInterest());
      interestArrow = (ImageView) this.findViewById(R.id.Fh);
      interestArrow.setVisibility(View.GONE);
      interestRow.setOnClickListener(clickListener);

      occupationRow = (RelativeLayout) this.findViewById(R.id.mw);
      occupationText = (TextView) this.findViewById(R.id.KP);
      occupationText.setText(pageInfo.getOccupation());
      occupationArrow = (ImageView) this.findViewById(R.id.Gh);
      occupationArrow.setVisibility(View.GONE);
      occupationRow.setOnClickListener(clickListener);

      companyRow = (RelativeLayout) this.findViewById(R.id.jw);
      companyText = (TextView) this.findViewById(R.id.IP);
      companyText.setText(pageInfo.getCompany());
      companyArrow = (ImageView) this.findViewById(R.id.Dh);
      companyArrow.setVisibility(View.GONE);
      companyRow.setOnClickListener(clickListener);

      salaryRow = (RelativeLayout) this.findViewById(R.id.ow);
      salaryText = (TextView) this.findViewById(R.id.MP);
      salaryText.setText(pageInfo.getSalary());
      salaryArrow = (ImageView) this.findViewById(R.id.Ih);
      salaryArrow.setVisibility(View.GONE);
      salaryRow.setOnClickListener(clickListener);

      graduateRow = (RelativeLayout) this.findViewById(R.id.rw);
      graduateSchoolText = (TextView) this.findViewById(R.id.PP);
      graduateSchoolText.setText(pageInfo.getSchool());
      graduateSchoolArrow = (ImageView) this.findViewById(R.id.Lh);
      graduateSchoolArrow.setVisibility(View.GONE);
      graduateRow.setOnClickListener(clickListener);

      birthYear = birthCalendar.get(Calendar.YEAR);
      birthMonth = birthCalendar.get(Calendar.MONTH);
      birthDay = birthCalendar.get(Calendar.DAY_OF_MONTH);

      // The avatar image is not set here; it appears only when the 1004 reply arrives in refresh.
      requestUserDetail(userId);
   }

   /**
    * Despite its name, zodiacText shows a region name. It reuses the location fallback from init,
    * and an empty result is replaced by a fixed placeholder literal.
    */
   public final void updateZodiacAndGenderViews() {
      String regionName = Utils.formatRegionNames(pageInfo.getLocation());
      if (regionName == null) {
         regionName = pageInfo.getLocationFullStr();
      }
      if (regionName == null || regionName.equals("")) {
         regionName = "火星";
      } else if (!TextUtils.isEmpty(regionName)) {
         // Keeps the second space-separated part when there are several, else the only one: "A B
         // C" shows "B", "A" shows "A".
         String[] locations = regionName.split(" ");
         if(locations != null){
            if(locations.length > 1){
               regionName = locations[1];
            } else{
               regionName = locations[0];
            }
         }
      }
      zodiacText.setText(regionName);

      // Gender 1 selects drawable T5 and every other value selects U5.
      if (pageInfo.getGender() == 1) {
         genderIcon.setImageDrawable(getResources().getDrawable(R.drawable.T5));
      } else {
         genderIcon.setImageDrawable(getResources().getDrawable(R.drawable.U5));
      }

      TextView zodiacTextView = (TextView) this.findViewById(R.id.WP);
      zodiacTextView.setVisibility(View.VISIBLE);
      // The WP view is made visible and shows the zodiac name derived from the birthday, followed
      // by a suffix string resource.
      String zodiacName = Utils.getZodiacName(pageInfo.getBirthday());
      zodiacTextView.setText(zodiacName + getString(R.string.O1));
   }

   /**
    * Called with (field, value), both cast to String, so callers must pass exactly that order. The
    * pair is posted as "key" and "value" under task 20202; refresh applies the pending edit only
    * when that reply succeeds.
    */
   public void sendUserField(Object... args) {
      if (isOwner == false) {
         return;
      }
      // Users under 12 get a toast and nothing is sent; editedInfo keeps the value but no reply
      // ever applies it.
      if (age < 12) {
         Utils.showToast(this, getString(R.string.X2));
      } else {
         String field = (String) args[0];
         String value = (String) args[1];
         HashMap<String, Object> postParams = new HashMap<String, Object>();
         postParams.put("key", field);
         postParams.put("value", value);
         RequestTask updateInfoTask = new RequestTask(20202, postParams);
         addTask(updateInfoTask, getApplicationContext());
      }
   }

   /**
    * Asks for camera and storage permission together. When both are granted the camera opens with
    * request code 15, whose photo onActivityResult reads from PhotoFiles.cameraPhotoPath.
    */
   public final void requestCameraPermissions() {
      if (permissionRequester == null) {
         permissionRequester = new PermissionHelper(this);
      }
      permissionRequester.requestPermissions(
            new String[]{
                  Manifest.permission.CAMERA,
                  Manifest.permission.WRITE_EXTERNAL_STORAGE
            },
            new PermissionCallback2() {
               @Override
               public void onGranted() {
                  // 成功，打开相机
                  Utils.captureImage(ProfileActivity.this, 15);
               }

               @Override
               public void onDenied(String statusList) {

                  String message = getString(R.string.o7);
                  PermissionDialogManager manager = new PermissionDialogManager(ProfileActivity.this);
                  manager.showPermissionDialog(message, statusList);
               }
            });
   }

   /**
    * Reached from refresh when a 1005 reply succeeds; it has a title, a message and a single
    * negative button that only closes it.
    */
   public final void showPermissionDeniedDialog() {
      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      builder.setTitle(getString(R.string.T7));
      builder.setMessage(getString(R.string.A0));
      builder.setNegativeButton(getString(R.string.X4), null);
      builder.create().show();
   }

   /**
    * Runs after a successful 20202 reply. pendingEditType chooses which label and which pageInfo
    * field take the value from editedInfo; values 1 to 13 match the request codes used in
    * onActivityResult.
    */
   public final void applyEditResult() {
      if (pendingEditType == 100) {
         return;
      }
      if (editedInfo == null) {
         return;
      }
      switch (pendingEditType) {
         case 1:
            // The nickname shows in two places, the row and the header, so both labels are
            // updated.
            nicknameText.setText(editedInfo.getNickname());
            headerNameText.setText(editedInfo.getNickname());
            pageInfo.setNickname(editedInfo.getNickname());
            break;
         case 2:
            CharSequence introInfo = TextFormatter.getInstance().format(editedInfo.getIntro());
            introText.setText(introInfo);
            pageInfo.setIntro(editedInfo.getIntro());
            break;
         case 3:
            interestText.setText(editedInfo.getInterest());
            pageInfo.setInterest(editedInfo.getInterest());
            break;
         case 4:
            occupationText.setText(editedInfo.getOccupation());
            pageInfo.setOccupation(editedInfo.getOccupation());
            break;
         case 5:
            companyText.setText(editedInfo.getCompany());
            pageInfo.setCompany(editedInfo.getCompany());
            break;
         case 6:
            graduateSchoolText.setText(editedInfo.getSchool());
            pageInfo.setSchool(editedInfo.getSchool());
            break;
         case 7:
            affectiveStatusText.setText(editedInfo.getAffectiveStatus());
            pageInfo.setAffectiveStatus(editedInfo.getAffectiveStatus());
            break;
         case 8:
            // Unlike init, there is no empty case here: 175 shows "175cm" and 0 would show "0cm".
            heightText.setText(editedInfo.getHeight() + "cm");
            pageInfo.setHeight(editedInfo.getHeight());
            break;
         case 9:
            weightText.setText(editedInfo.getWeight() + "kg");
            pageInfo.setWeight(editedInfo.getWeight());
            break;
         case 10:
            bloodTypeText.setText(editedInfo.getBloodtype());
            pageInfo.setBloodtype(editedInfo.getBloodtype());
            break;
         case 11:
            salaryText.setText(editedInfo.getSalary());
            pageInfo.setSalary(editedInfo.getSalary());
            break;
         case 12:
            measurementsText.setText(editedInfo.getMeasurements());
            pageInfo.setMeasurements(editedInfo.getMeasurements());
            break;
         case 13:
            // The label shows the formatted region names, and updateZodiacAndGenderViews then
            // redraws the header region, gender and zodiac from the new location.
            String regionNames = Utils.formatRegionNames(editedInfo.getLocation());
            locationText.setText(regionNames);
            pageInfo.setLocation(editedInfo.getLocation());
            updateZodiacAndGenderViews();
            break;
         case 16:
            // Updates the stored birthday and redraws the header so the zodiac text follows it.
            pageInfo.setBirthday(editedInfo.getBirthday());
            updateZodiacAndGenderViews();
            break;
      }
   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      Bundle bundle = null;
      String field = null;
      String value = null;
      // Gallery and camera results carry a Uri or a file path rather than extras, so 14 and 15
      // skip this check. Every other code needs non-null data, and only 111 may go on with no
      // extras, because it reads a file.
      if (requestCode == 15 || requestCode == 14) {
         // 拍照或相册选图时不读取 extras
      } else {
         if (data == null) {
            return;
         } else {
            bundle = data.getExtras();
            if (bundle == null && requestCode != 111) {
               return;
            }
         }
      }

      // Each block below checks its own request code, so at most one sets field and value. A
      // result that is not RESULT_OK leaves field null and nothing is sent.
      if (resultCode == Activity.RESULT_OK && requestCode == 1) {
         pendingEditType = 1;
         String info = bundle.getString("edit");
         // pendingEditType is already 1 at this point, but an empty nickname only shows a toast
         // and returns before anything is stored or sent.
         if (TextUtils.isEmpty(info)) {
            Utils.showToastResId(this, R.string.a6);
            return;
         }
         editedInfo.setNickname(info);
         value = String.valueOf(info);
         field = "nickname";
      }

      if (resultCode == Activity.RESULT_OK && requestCode == 2) {
         pendingEditType = 2;
         String info = bundle.getString("edit");
         editedInfo.setIntro(info);
         value = String.valueOf(info);
         field = "intro";
      }

      if (resultCode == Activity.RESULT_OK && requestCode == 4) {
         pendingEditType = 4;
         String info = bundle.getString("edit");
         editedInfo.setOccupation(info);
         value = String.valueOf(info);
         field = "occupation";
      }

      if (resultCode == Activity.RESULT_OK && requestCode == 5) {
         pendingEditType = 5;
         editedInfo.setCompany(bundle.getString("edit"));
         value = String.valueOf(bundle.getString("edit"));
         field = "company";
      }

      if (resultCode == Activity.RESULT_OK && requestCode == 6) {
         pendingEditType = 6;
         editedInfo.setSchool(bundle.getString("edit"));
         value = String.valueOf(bundle.getString("edit"));
         field = "graduateschool";
      }

      if (resultCode == Activity.RESULT_OK && requestCode == 7) {
         pendingEditType = 7;
         editedInfo.setAffectiveStatus(bundle.getString("context"));
         value = String.valueOf(bundle.getString("context"));
         field = "affectivestatus";
      }

      if (resultCode == Activity.RESULT_OK && requestCode == 8) {
         pendingEditType = 8;
         // The picker returns a string with a two-character unit: "175cm" becomes "175" and then
         // 175. Integer.parseInt throws if what remains is not a plain integer.
         int info = Integer.parseInt(bundle.getString("context").substring(0, bundle.getString("context").length() - 2));
         editedInfo.setHeight(info);
         value = String.valueOf(info);
         field = "height";
      }

      if (resultCode == Activity.RESULT_OK && requestCode == 9) {
         pendingEditType = 9;
         // Same trimming as height, so "60kg" becomes 60.
         int info = Integer.parseInt(bundle.getString("context").substring(0, bundle.getString("context").length() - 2));
         editedInfo.setWeight(info);
         value = String.valueOf(info);
         field = "weight";
      }

      if (resultCode == Activity.RESULT_OK && requestCode == 10) {
         pendingEditType = 10;
         editedInfo.setBloodtype(bundle.getString("context"));
         value = String.valueOf(bundle.getString("context"));
         field = "bloodtype";
      }

      if (resultCode == Activity.RESULT_OK && requestCode == 11) {
         pendingEditType = 11;
         editedInfo.setSalary(bundle.getString("context"));
         value = String.valueOf(bundle.getString("context"));
         field = "salary";
      }

      if (resultCode == Activity.RESULT_OK && requestCode == 12) {
         pendingEditType = 12;
         editedInfo.setMeasurements(bundle.getString("context"));
         value = String.valueOf(bundle.getString("context"));
         field = "measurements";
      }

      if (resultCode == Activity.RESULT_OK && requestCode == 13) {
         pendingEditType = 13;
         // Builds the location as province, city and zone ids joined by dashes, for example 11, 3
         // and 0 give "11-3-0".
         String info = bundle.getInt("pid") + "-" + bundle.getInt("cid") +
               "-" + bundle.getInt("zid");
         editedInfo.setLocation(info);
         value = String.valueOf(info);
         field = "location";
      }

      if (resultCode == Activity.RESULT_OK && requestCode == 14) {
         Uri selectedImage = data.getData();
         if (selectedImage != null) {
            // The chosen Uri is resolved to a file path and cropped. The callback stores the
            // cropped file and uploads it, so the upload may happen after this method has
            // returned.
            String filePath = PhotoFiles.resolvePath(this, selectedImage);
            Utils.loadAndCropImage(this, filePath, new FileCallback() {
               @Override
               public void onFileReady(File file) {
                  setCameraPhotoFile(ProfileActivity.this, file);
                  onPhotoReady(ProfileActivity.this);
               }
            });
         } else {
            // A null Uri shows a toast and stops here.
            Utils.showToastById(R.string.X5);
            return;
         }

      }

      if (resultCode == Activity.RESULT_OK && requestCode == 15) {
         Utils.loadAndCropImage(this, PhotoFiles.cameraPhotoPath, new FileCallback() {
            @Override
            public void onFileReady(File file) {
               setCameraPhotoFile(ProfileActivity.this, file);
               onPhotoReady(ProfileActivity.this);
            }
         });
      }
      // Reads a fixed crop file under the external cache; if saveRotatedPhoto or the upload setup
      // throws, the stack trace is printed and a failure toast shows.
      if (resultCode == Activity.RESULT_OK && requestCode == 111) {
         try {
            // 111 reads the crop output from the fixed croptemp file in the external cache. Any
            // failure is logged and a failure toast is shown.
            cameraPhotoFile = PhotoFiles.saveRotatedPhoto(this, Utils.getExternalCachePath() + "/myPhoto/croptemp", -1);
            uploadAvatar();
         } catch (Exception e) {
            e.printStackTrace();
            Utils.showToast(this, getString(R.string.r1));
         }
      }

      // Picture codes are excluded because their upload is started above; any other code is sent
      // only if one of the blocks filled both field and value.
      if (requestCode != 14 && requestCode != 15 && requestCode != 111) {
         if (field != null && value != null) {
            sendUserField(field, value);
         }
      }
   }

   /**
    * The same owner and age guards as sendUserField apply. With a file present it posts the user
    * id and the local path under task 20112 and shows a loading dialog, which refresh hides.
    */
   public final void uploadAvatar() {
      if (isOwner == false) {
         return;
      }
      if (age < 12) {
         Utils.showToast(this, getString(R.string.X2));
      } else if (cameraPhotoFile != null) {
         HashMap<String, Object> postParams = new HashMap<String, Object>();
         postParams.put("uid", pageInfo.getUserId());
         postParams.put("imagePath", cameraPhotoFile.getPath());
         RequestTask updateAvatarTask = new RequestTask(20112, postParams);
         addTask(updateAvatarTask, ProfileActivity.this);
         Utils.showLoadingDialog(this);
      }
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      // clickListener, currentUser and imageLoader are set before init, which reads all three. The
      // launching intent must carry extras with "id" and a serialized "pageInfo", since init
      // dereferences pageInfo at once.
      super.onCreate(savedInstanceState);
      setContentView(R.layout.c8);
      this.setLightMode();
      clickListener = new ProfileClickListener();
      currentUser = AppPrefs.loadCurrentUser(this);
      imageLoader = ImageLoader.getInstance(getApplicationContext());
      intentExtras = this.getIntent().getExtras();
      userId = intentExtras.getInt("id");
      vipStatus = intentExtras.getInt("vip_status");
      vUrl = intentExtras.getString("v_url");
      pageInfo = (UserPageInfo) intentExtras.getSerializable("pageInfo");
      screenWidth = getWindowManager().getDefaultDisplay().getWidth();
      init();
   }

   @Override
   public void onDestroy() {
      // Releases this activity's loading dialog through LoadingDialogHelper before the activity is
      // torn down.
      LoadingDialogHelper.release(this);
      super.onDestroy();
   }

   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {
      // 按下键盘上返回按钮
      if (event.getAction() == KeyEvent.ACTION_DOWN) {
         switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
               // Going through finish lets an owner viewing their own page return the updated
               // profile to the caller.
               this.finish();
               break;
         }
      }
      return super.onKeyDown(keyCode, event);
   }

   @Override
   public void onRequestPermissionsResult(
         int requestCode, String[] permissions, int[] grantResults) {
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
      // The helper matches the system's answer to its own pending request and calls onGranted or
      // onDenied.
      permissionRequester.onRequestPermissionsResult(requestCode, permissions, grantResults);
   }

   /**
    * Dispatches by view id. Each profile row returns at once outside owner mode, and its request
    * code tells onActivityResult which field came back: 1 nickname, 13 location, 2 intro, 7
    * affective status, 8 height, 9 weight, 12 measurements, 10 blood type, 11 salary, 4
    * occupation, 5 company, 6 school.
    */
   public class ProfileClickListener implements View.OnClickListener {
      @Override
      public void onClick(View v) {
         if (v.getId() == R.id.n1) {
            finish();
         } else if (v.getId() == R.id.pw) {
            /** 昵称 */
            if (!isOwner(ProfileActivity.this)) {
               return;
            }
            Intent intent = new Intent();
            intent.setClass(ProfileActivity.this, EditActivity.class);
            Bundle bundle = new Bundle();
            /** 财富等级低于4且非主播可改10次，否则20次 */
            bundle.putString("title", getString(R.string.Z5));
            bundle.putString("context", getPageInfo(ProfileActivity.this).getNickname());
            int wealthLevel = 0;
            try {
               // The wealth info is a JSON string; if parsing fails the level stays 0. optInt
               // returns 0 when "grade" is missing.
               JSONObject wealthObj = new JSONObject(getPageInfo(ProfileActivity.this).getWealthInfo());
               wealthLevel = wealthObj.optInt("grade");

            } catch (Exception e) {
               e.printStackTrace();
            }
            // wealthLevel - 1 < 3 means a grade of 3 or less: grade 3 and not an anchor allows 10,
            // grade 4 allows 20, and an anchor allows 20 at any grade.
            if (wealthLevel - 1 < 3 && getPageInfo(ProfileActivity.this).getIsAnchor() != 1) {
               bundle.putInt("editnum", 10);
            } else {
               bundle.putInt("editnum", 20);
            }
            intent.putExtras(bundle);
            startActivityForResult(intent, 1);

         } else if (v.getId() == R.id.iw) {
            /** 地区 */
            if (!isOwner(ProfileActivity.this)) {
               return;
            }
            Intent intent = new Intent();
            intent.setClass(ProfileActivity.this, ProfileSelectActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("title", getString(R.string.W9));
            intent.putExtras(bundle);
            startActivityForResult(intent, 13);

         } else if (v.getId() == R.id.tn) {
            /** 个人介绍 */
            if (!isOwner(ProfileActivity.this)) {
               return;
            }
            Intent intent = new Intent();
            intent.setClass(ProfileActivity.this, EditActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("title", getString(R.string.B5));
            bundle.putString("context", getPageInfo(ProfileActivity.this).getIntro());
            bundle.putInt("editnum", 50);
            intent.putExtras(bundle);
            startActivityForResult(intent, 2);

         } else if (v.getId() == R.id.nw) {
            /** 感情状况 */
            if (!isOwner(ProfileActivity.this)) {
               return;
            }
            Intent intent = new Intent();
            intent.setClass(ProfileActivity.this, ProfileSelectActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("title", getString(R.string.k5));
            intent.putExtras(bundle);
            startActivityForResult(intent, 7);
         } else if (v.getId() == R.id.kw) {
            /** 身高 */
            if (!isOwner(ProfileActivity.this)) {
               return;
            }
            Intent intent = new Intent();
            intent.setClass(ProfileActivity.this, ProfileSelectActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("title", getString(R.string.ga));
            intent.putExtras(bundle);
            startActivityForResult(intent, 8);
         } else if (v.getId() == R.id.sw) {
            /** 体重 */
            if (!isOwner(ProfileActivity.this)) {
               return;
            }
            Intent intent = new Intent();
            intent.setClass(ProfileActivity.this, ProfileSelectActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("title", getString(R.string.Cb));
            intent.putExtras(bundle);
            startActivityForResult(intent, 9);
         } else if (v.getId() == R.id.qw) {
            /** 三围 */
            if (!isOwner(ProfileActivity.this)) {
               return;
            }
            Intent intent = new Intent();
            intent.setClass(ProfileActivity.this, ProfileSelectActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("title", getString(R.string.Ib));
            intent.putExtras(bundle);
            startActivityForResult(intent, 12);
         } else if (v.getId() == R.id.hw) {
            /** 血型 */
            if (!isOwner(ProfileActivity.this)) {
               return;
            }
            Intent intent = new Intent();
            intent.setClass(ProfileActivity.this, ProfileSelectActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("title", getString(R.string.O0));
            intent.putExtras(bundle);
            startActivityForResult(intent, 10);
         } else if (v.getId() == R.id.lw) {
            /** 兴趣 */
            if (!isOwner(ProfileActivity.this)) {
               return;
            }
            // Interest has no editor screen. It fetches the hobby list (task 10091) behind a
            // loading dialog, and refresh passes the reply to showHobbyDialog.
            Utils.showLoadingDialog(ProfileActivity.this);
            RequestTask hobbyTask = new RequestTask(10091, new HashMap<String, Object>());
            addTask(hobbyTask, ProfileActivity.this);
         } else if (v.getId() == R.id.mw) {
            /** 职业 */
            if (!isOwner(ProfileActivity.this)) {
               return;
            }
            Intent intent = new Intent();
            intent.setClass(ProfileActivity.this, EditActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("title", getString(R.string.R7));
            bundle.putString("context", getPageInfo(ProfileActivity.this).getOccupation());
            bundle.putInt("editnum", 50);
            intent.putExtras(bundle);
            startActivityForResult(intent, 4);

         } else if (v.getId() == R.id.jw) {
            /** 公司 */
            if (!isOwner(ProfileActivity.this)) {
               return;
            }
            Intent intent = new Intent();
            intent.setClass(ProfileActivity.this, EditActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("title", getString(R.string.M1));
            bundle.putString("context", getPageInfo(ProfileActivity.this).getCompany());
            bundle.putInt("editnum", 50);
            intent.putExtras(bundle);
            startActivityForResult(intent, 5);

         } else if (v.getId() == R.id.ow) {
            /** 工资 */
            if (!isOwner(ProfileActivity.this)) {
               return;
            }
            Intent intent = new Intent();
            intent.setClass(ProfileActivity.this, ProfileSelectActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("title", getString(R.string.J5));
            intent.putExtras(bundle);
            startActivityForResult(intent, 11);
         } else if (v.getId() == R.id.rw) {
            /** 毕业学校 */
            if (!isOwner(ProfileActivity.this)) {
               return;
            }
            Intent intent = new Intent();
            intent.setClass(ProfileActivity.this, EditActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("title", getString(R.string.f9));
            bundle.putString("context", getPageInfo(ProfileActivity.this).getSchool());
            bundle.putInt("editnum", 50);
            intent.putExtras(bundle);
            startActivityForResult(intent, 6);

         } else if (v.getId() == R.id.u1) {
            /** 相机 **/
            if (getPageInfo(ProfileActivity.this).getApprove() == 1) {
               getActionDialog(ProfileActivity.this).dismiss();
               showEditChoice(ProfileActivity.this, 2);
            } else {
               openCamera(ProfileActivity.this);
               getActionDialog(ProfileActivity.this).dismiss();
            }
         } else if (v.getId() == R.id.S1) {
            /** 相册 **/
            if (getPageInfo(ProfileActivity.this).getApprove() == 1) {
               getActionDialog(ProfileActivity.this).dismiss();
               showEditChoice(ProfileActivity.this, 1);
            } else {
               openGallery(ProfileActivity.this);
               getActionDialog(ProfileActivity.this).dismiss();
            }
         } else if (v.getId() == R.id.Q1) {
            // This opens showAvatarSourceDialog, whose confirm button sets camera mode and asks
            // for camera permission.
            showAvatarSourcePrompt(ProfileActivity.this);
            getActionDialog(ProfileActivity.this).dismiss();
         } else if (v.getId() == R.id.K0) {
            getActionDialog(ProfileActivity.this).dismiss();
         } else if (v.getId() == R.id.A1) {
            // Mode 0 leaves every source button visible in the sheet.
            setDialogMode(ProfileActivity.this, 0);
            showPhotoOptions(ProfileActivity.this);
         } else if (v.getId() == R.id.B1) {
         } else if (v.getId() == R.id.C1) {
            // Opens a generic container activity and names the fragment class to show through the
            // "className" extra.
            Intent elneZa = new Intent();
            elneZa.setClass(ProfileActivity.this, FragmentContainerActivity.class);
            elneZa.putExtra("className", GoodsTabFragment.class.getName());
            startActivity(elneZa);
         }
      }
   }

   /**
    * Role 103 or 104 adds that role's icon; otherwise getApprove() of 1 adds vUrl. A nonzero VIP
    * status adds its icon, then all small medals follow. For role 103, VIP 2 and two medals, the
    * list holds four URLs.
    */
   public final List<String> buildBadgeList(UserPageInfo userInfo) {
      List<String> res = new ArrayList<>();
      if (userInfo.getRole() == 103) {
         res.add(tempGiftManager.getRoleIconUrl(130, 0, 0, "103"));
      } else if (userInfo.getRole() == 104) {
         res.add(tempGiftManager.getRoleIconUrl(130, 0, 0, "104"));
      } else if (userInfo.getApprove() == 1) {
         res.add(vUrl);
      }
      if (vipStatus != 0) {
         res.add(tempGiftManager.getVipIconUrl(vipStatus, 0));
      }
      if (userInfo.getSmallMedals() != null && userInfo.getSmallMedals().size() > 0) {
         res.addAll(userInfo.getSmallMedals());
      }
      return res;
   }

   /**
    * 处理请求结果
    */
   @Override
   public void refresh(Object... param) {
      // Hidden first on every reply, since the interest and avatar requests showed a loading
      // dialog before queueing.
      Utils.hideLoadingDialog(this);
      int key = (Integer) param[0];
      // param[0] is the task key and param[1] the reply map. A null map skips the switch, but the
      // output file is still cleared at the end.
      HashMap<String, Object> dataMap = (HashMap<String, Object>) param[1];
      if (dataMap != null) {
         // 获取返回码和返回消息
         int statusCode = (Integer) dataMap.get(ApiConstants.statusCodeKey);
         String msg = (String) dataMap.get(ApiConstants.messageKey);
         switch (key) {
            case 1004:
               if (statusCode == ApiConstants.resultSuccess) {
                  // The server's object replaces pageInfo entirely, yet only the avatar is redrawn
                  // here; the rows keep the text init set from the intent's copy.
                  pageInfo = (UserPageInfo) dataMap.get("user");
                  avatarUrl = pageInfo.getAvatarUrl();
                  // 加载头像
                  imageLoader.displayImage(avatarUrl, avatarImage, new AvatarImageListener(avatarImage));
               } else {
                  Utils.showToast(this, msg);
               }
               break;
            case 20202:
               if (statusCode == ApiConstants.resultSuccess) {
                  // The pending edit is applied first, then the confirmed nickname, intro, age and
                  // zodiac are copied back from pageInfo and saved.
                  applyEditResult();
                  refreshZodiacAndGender();
                  Utils.showToast(this, msg);
               } else {
                  Utils.showToast(this, getString(R.string.r1) + msg);
                  // On failure the labels return to the last confirmed nickname, undoing nothing
                  // else because other rows are changed only on success.
                  nicknameText.setText(nickname);
                  headerNameText.setText(nickname);
               }
               break;
            case 10091:
               if (statusCode == ApiConstants.resultSuccess) {
                  ArrayList<String> hobbys = (ArrayList<String>) dataMap.get("hobby");
                  showHobbyDialog(hobbys);
               } else {
                  Utils.showToast(this, msg);
               }
               break;
            case 20112:
               if (statusCode == ApiConstants.resultSuccess) {
                  // The avatar is drawn from the local file that was uploaded, not downloaded
                  // again, with a corner radius of 0.
                  if (cameraPhotoFile != null && !TextUtils.isEmpty(cameraPhotoFile.getPath())) {
                     Bitmap bitmap = BitmapFactory.decodeFile(cameraPhotoFile.getPath());
                     avatarImage.setImageBitmap(Utils.toRoundedCorners(bitmap, 0.0f));
                  }
               } else {
                  Utils.showToast(this, getString(R.string.r1) + msg);
                  nicknameText.setText(nickname);
                  headerNameText.setText(nickname);

               }
               break;
            case 1005:
               if (statusCode == ApiConstants.resultSuccess) {
                  showPermissionDeniedDialog();
               } else {
                  Utils.showToast(this, getString(R.string.Xa) + msg);
               }
               // Local photo files are cleared after a 1005 reply, whether it succeeded or not.
               PhotoFiles.clearMyPhotos();
               break;
         }
      }
      // Runs after every reply, including one with a null map.
      PhotoFiles.clearOutputFile();
   }

   /**
    * 同步昵称、介绍、年龄、星座，并保存到本地用户信息
    */
   public final void refreshZodiacAndGender() {
      nickname = pageInfo.getNickname();
      intro = pageInfo.getIntro();
      age = Utils.getAge(pageInfo.getBirthday());
      star = Utils.getZodiacName(pageInfo.getBirthday());
      currentUser.setNickname(nickname);
      AppPrefs.saveLoginInfo(this, currentUser);
   }

   /**
    * 加载用户头像的监听器
    */
   public class AvatarImageListener implements ImageLoader.ImageListener {
      public ImageView image;

      /**
       * 构造函数
       */
      public AvatarImageListener(ImageView image) {
         this.image = image;
      }

      /**
       * 成功
       */
      @Override
      public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
         // The bitmap goes through the same rounding helper with radius 0 as a freshly uploaded
         // avatar.
         Bitmap bitmap = response.getBitmap();
         image.setImageBitmap(Utils.toRoundedCorners(bitmap, 0.0f));
      }

      /***
       * 失败
       */
      @Override
      public void onErrorResponse(VolleyError error) {

      }

   }
}
