package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.talrivan.live.R;

/**
 * Holds the views of R.layout.activity_setting that the code uses; bind() requires every one. The
 * rows that SettingActivity.onClick tells apart by id carry the setting_* ids it compares with.
 */
public final class PanelSettingsBinding implements ViewBinding {
  public final ScrollView rootView;

  public final LinearLayout panel;

  public final TextView dividerE;

  public final TextView valueA;

  public final TextView dividerF;

  public final TextView dividerG;

  public final TextView dividerH;

  public final TextView dividerI;

  public final LinearLayout groupA;

  public final SwitchCompat footerSwitch;

  public final LinearLayout groupB;

  public final SwitchCompat primarySwitch;

  public final TextView dividerK;

  public final TextView valueJ;

  public final TextView dividerL;

  public final TextView dividerM;

  public final TextView dividerN;

  public final TextView valueO;

  public final View dividerO;

  public final TextView valueQ;

  public final TextView dividerS;

  public final TextView dividerT;

  public final TextView dividerU;

  public final TextView dividerV;

  public final TextView labelT;

  public final TextView valueY;

  public PanelSettingsBinding(ScrollView rootView, LinearLayout panel, TextView dividerE, TextView valueA, TextView dividerF, TextView dividerG, TextView dividerH, TextView dividerI, LinearLayout groupA, SwitchCompat footerSwitch, LinearLayout groupB, SwitchCompat primarySwitch, TextView dividerK, TextView valueJ, TextView dividerL, TextView dividerM, TextView dividerN, TextView valueO, View dividerO, TextView valueQ, TextView dividerS, TextView dividerT, TextView dividerU, TextView dividerV, TextView labelT, TextView valueY) {
    this.rootView = rootView;
    this.panel = panel;
    this.dividerE = dividerE;
    this.valueA = valueA;
    this.dividerF = dividerF;
    this.dividerG = dividerG;
    this.dividerH = dividerH;
    this.dividerI = dividerI;
    this.groupA = groupA;
    this.footerSwitch = footerSwitch;
    this.groupB = groupB;
    this.primarySwitch = primarySwitch;
    this.dividerK = dividerK;
    this.valueJ = valueJ;
    this.dividerL = dividerL;
    this.dividerM = dividerM;
    this.dividerN = dividerN;
    this.valueO = valueO;
    this.dividerO = dividerO;
    this.valueQ = valueQ;
    this.dividerS = dividerS;
    this.dividerT = dividerT;
    this.dividerU = dividerU;
    this.dividerV = dividerV;
    this.labelT = labelT;
    this.valueY = valueY;
  }

  @Override
  public ScrollView getRoot() {
    return rootView;
  }

  public static PanelSettingsBinding inflate(LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.activity_setting, null, false));
  }

  public static PanelSettingsBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.panel;
      LinearLayout panel = ViewBindings.findChildViewById(rootView, id);
      if (panel == null) {
        break missingId;
      }

      id = R.id.setting_change_password;
      TextView dividerE = ViewBindings.findChildViewById(rootView, id);
      if (dividerE == null) {
        break missingId;
      }

      id = R.id.value_a;
      TextView valueA = ViewBindings.findChildViewById(rootView, id);
      if (valueA == null) {
        break missingId;
      }

      id = R.id.setting_message;
      TextView dividerF = ViewBindings.findChildViewById(rootView, id);
      if (dividerF == null) {
        break missingId;
      }

      id = R.id.setting_privacy;
      TextView dividerG = ViewBindings.findChildViewById(rootView, id);
      if (dividerG == null) {
        break missingId;
      }

      id = R.id.setting_bind_phone;
      TextView dividerH = ViewBindings.findChildViewById(rootView, id);
      if (dividerH == null) {
        break missingId;
      }

      id = R.id.setting_juvenile;
      TextView dividerI = ViewBindings.findChildViewById(rootView, id);
      if (dividerI == null) {
        break missingId;
      }

      id = R.id.group_a;
      LinearLayout groupA = ViewBindings.findChildViewById(rootView, id);
      if (groupA == null) {
        break missingId;
      }

      id = R.id.footer_switch;
      SwitchCompat footerSwitch = ViewBindings.findChildViewById(rootView, id);
      if (footerSwitch == null) {
        break missingId;
      }

      id = R.id.group_b;
      LinearLayout groupB = ViewBindings.findChildViewById(rootView, id);
      if (groupB == null) {
        break missingId;
      }

      id = R.id.primary_switch;
      SwitchCompat primarySwitch = ViewBindings.findChildViewById(rootView, id);
      if (primarySwitch == null) {
        break missingId;
      }

      id = R.id.setting_clear_cache;
      TextView dividerK = ViewBindings.findChildViewById(rootView, id);
      if (dividerK == null) {
        break missingId;
      }

      id = R.id.value_j;
      TextView valueJ = ViewBindings.findChildViewById(rootView, id);
      if (valueJ == null) {
        break missingId;
      }

      id = R.id.setting_about;
      TextView dividerL = ViewBindings.findChildViewById(rootView, id);
      if (dividerL == null) {
        break missingId;
      }

      id = R.id.setting_feedback;
      TextView dividerM = ViewBindings.findChildViewById(rootView, id);
      if (dividerM == null) {
        break missingId;
      }

      id = R.id.setting_version;
      TextView dividerN = ViewBindings.findChildViewById(rootView, id);
      if (dividerN == null) {
        break missingId;
      }

      id = R.id.value_o;
      TextView valueO = ViewBindings.findChildViewById(rootView, id);
      if (valueO == null) {
        break missingId;
      }

      id = R.id.divider_o;
      View dividerO = ViewBindings.findChildViewById(rootView, id);
      if (dividerO == null) {
        break missingId;
      }

      id = R.id.setting_network_diagnosis;
      TextView valueQ = ViewBindings.findChildViewById(rootView, id);
      if (valueQ == null) {
        break missingId;
      }

      id = R.id.setting_switch_account;
      TextView dividerS = ViewBindings.findChildViewById(rootView, id);
      if (dividerS == null) {
        break missingId;
      }

      id = R.id.setting_remove_account;
      TextView dividerT = ViewBindings.findChildViewById(rootView, id);
      if (dividerT == null) {
        break missingId;
      }

      id = R.id.setting_terms;
      TextView dividerU = ViewBindings.findChildViewById(rootView, id);
      if (dividerU == null) {
        break missingId;
      }

      id = R.id.setting_beauty;
      TextView dividerV = ViewBindings.findChildViewById(rootView, id);
      if (dividerV == null) {
        break missingId;
      }

      id = R.id.label_t;
      TextView labelT = ViewBindings.findChildViewById(rootView, id);
      if (labelT == null) {
        break missingId;
      }

      id = R.id.setting_logout;
      TextView valueY = ViewBindings.findChildViewById(rootView, id);
      if (valueY == null) {
        break missingId;
      }

      return new PanelSettingsBinding((ScrollView) rootView, panel, dividerE, valueA, dividerF, dividerG, dividerH, dividerI, groupA, footerSwitch, groupB, primarySwitch, dividerK, valueJ, dividerL, dividerM, dividerN, valueO, dividerO, valueQ, dividerS, dividerT, dividerU, dividerV, labelT, valueY);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
