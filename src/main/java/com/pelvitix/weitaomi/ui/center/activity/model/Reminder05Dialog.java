/*
 * Builds a two-button prompt dialog from a JSON config. The constructor parses a String or
 * JSONObject source into an Entity05, inflates the layout, fills the title, tip and button labels
 * and registers this object as the click listener for both buttons. DialogShow creates the Dialog
 * once and shows it, while the fluent setters relabel views afterwards. A positive click acts on
 * the entity's actionType and then reports CONFIRM05 to the optional callback and dismisses; a
 * negative click reports CANCLE05 and dismisses.
 */
package com.pelvitix.weitaomi.ui.center.activity.model;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.pelvitix.weitaomi.R;
import com.pelvitix.weitaomi.bean.Entity05;

import org.json.JSONException;
import org.json.JSONObject;

public class Reminder05Dialog implements View.OnClickListener{
    private Context context;
    private Dialog mDialog;
    private TextView mPrompt;
    private TextView mNextPrompt;
    private TextView mNegative;
    private TextView mPositive;
    private View mView;
    private Entity05 mEntity;
    private Dialog05CallBack callBack;

    public Reminder05Dialog(Object source, Context context, String title) throws Exception {
        JSONObject mSource = null;
        if(source instanceof String){
            mSource = new JSONObject((String) source);
        }else if (source instanceof JSONObject){
            mSource = (JSONObject) source;
        }else {
            // Any other type, null included, is rejected before any view is created.
            throw new Exception("只能为String或者JSONObject");
        }
        this.context = context;
        this.mEntity = toParseEntity(mSource,title);
        // Inflated with no parent, so the view is attached only when DialogShow adds it to the
        // Dialog.
        mView = LayoutInflater.from(context).inflate(R.layout.custom_dialog, null);
        mPositive=(TextView) mView.findViewById(R.id.button_positive);
        mNegative=(TextView) mView.findViewById(R.id.button_negative);
        mPrompt=(TextView) mView.findViewById(R.id.prompt);
        mNextPrompt=(TextView) mView.findViewById(R.id.next_prompt);

        mPrompt.setText(title);
        mNextPrompt.setText(mEntity.getTips());
        mPositive.setText(mEntity.getConfirmButton());
        mNegative.setText(mEntity.getCancelButton());

        // Buttons are wired here; callBack may be set later through setListener and is
        // null-checked at every click.
        setListeners();
    }
    private void setListeners() {
        mPositive.setOnClickListener(this);
        mNegative.setOnClickListener(this);
    }
    public void setListener(Dialog05CallBack callBack) {
        this.callBack = callBack;
    }
    public void DialogShow(){
        // The Dialog is built on the first show and reused, so the content view is added only
        // once.
        if (mDialog == null){
            mDialog = new Dialog(context, R.style.Dialog);
            mDialog.addContentView(mView, new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT));
        }
        mDialog.show();
        // Applied after each show, so a touch outside the dialog does not dismiss it.
        mDialog.setCanceledOnTouchOutside(false);
    }
    public void DialogDismiss(){
        if (mDialog!=null)
            mDialog.dismiss();
    }
    public Reminder05Dialog setTitles(Object object) throws Exception{
        // On these setters an Integer goes to setText(int) and is read as a string resource id;
        // setTitles changes the second prompt line, setContents the first.
        if(object instanceof String){
            mNextPrompt.setText((String)object);
        }else if (object instanceof Integer){
            mNextPrompt.setText((int)object);
        }else {
            throw new Exception("只能为String或者Integer");
        }
        return this;
    }
    public Reminder05Dialog setCancleButton(Object object) throws Exception {
        if(object instanceof String){
            mNegative.setText((String)object);
        }else if (object instanceof Integer){
            mNegative.setText((int)object);
        }else {
            throw new Exception("只能为String或者Integer");
        }
        return this;
    }

    public Reminder05Dialog setConfirmButton(Object object) throws Exception {
        if(object instanceof String){
            mPositive.setText((String)object);
        }else if (object instanceof Integer){
            mPositive.setText((int)object);
        }else {
            throw new Exception("只能为String或者Integer");
        }
        return this;
    }
    public Reminder05Dialog setContents(Object object) throws Exception {
        if(object instanceof String){
            mPrompt.setText((String)object);
        }else if (object instanceof Integer){
            mPrompt.setText((int)object);
        }else {
            throw new Exception("只能为String或者Integer");
        }
        return this;
    }
    private Entity05 toParseEntity(JSONObject mSource, String title){
        Entity05 mEntity = null;
        try {
         // The four keys read in this statement are all needed for the constructor call; a
         // JSONException here is only printed.
         mEntity = new Entity05(title,mSource.getString("cancelButton"),mSource.getString("confirmButton"),  mSource.getString("tips"),mSource.getInt("actionType"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // nativeFlag and relatedUrl are each read in their own try, so a missing one does not
            // stop the other from being set.
            mEntity.setNativeFlag(mSource.getString("nativeFlag"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            mEntity.setRelatedUrl(mSource.getString("relatedUrl"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return mEntity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.button_positive:
                confirm();
                break;
            case R.id.button_negative:
                if (callBack!=null) callBack.listener05(CANCLE05);
                // The click can only come from a shown dialog, and only DialogShow creates
                // mDialog.
                mDialog.dismiss();
                break;
        }
    }
    /**
     * These are the only two values ever passed to listener05.
     */
    public static final int CONFIRM05 = 1, CANCLE05 =0;

    private void confirm() {
        Intent intent;
        switch (mEntity.getActionType()){
            case 0:
                // With this flag the method calls WXUtils.openWX and returns at once, so neither
                // the callback nor dismiss runs.
                if(mEntity.getNativeFlag().equals("confirm_schema_to_wtm")){
                    WXUtils.openWX();
                    return;
                }
                intent = new Intent();
                // Other flags become an action name, so a nativeFlag of "task" starts an activity
                // for "weitaomi.intent.action.task".
                intent.setAction("weitaomi.intent.action."+mEntity.getNativeFlag());
                context.startActivity(intent);
                break;
                case 1:
                    // relatedUrl travels under the extra "url"; any actionType other than 0 or 1
                    // starts nothing but still reports and dismisses.
                    Intent webIntent = new Intent();
                    webIntent.setAction("weitaomi.intent.action.web");
                    webIntent.putExtra("url", mEntity.getRelatedUrl());
                    context.startActivity(webIntent);
                break;
        }
        if (callBack!=null) callBack.listener05(CONFIRM05);
        mDialog.dismiss();
    }

    public interface Dialog05CallBack {
        void listener05(int result05);
    }

}
