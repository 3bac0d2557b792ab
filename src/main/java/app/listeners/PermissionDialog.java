/*
 * Non-cancelable dialog driven by a SplashCallback. Cancel closes it and the activity's first-run
 * dialog and finishes the activity; agree closes both and continues through
 * showProgressAndContinue. Each of two text links sets a stored preference flag and opens a web
 * page through an ACTION_VIEW intent.
 */
package app.listeners;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.videotomp3zd.converter.R;

import app.converter.core.prefs.AppPreferences;

public class PermissionDialog extends Dialog {
    public LinearLayout agreeButton;
    public Button cancelButton;
    public Context context;
    /**
     * Must be a SplashCallback or null: the button handlers cast it, so any other
     * PermissionCallback implementation throws ClassCastException on click.
     */
    public PermissionCallback callback;

    /**
     * Marker interface with no methods; the handlers depend on the concrete SplashCallback.
     */
    public interface PermissionCallback {
    }

    public PermissionDialog(final Context context, PermissionCallback callback) {
        super(context, R.style.DialogTheme);
        setContentView(R.layout.dialog_permission_request);
        this.cancelButton = (Button) findViewById(R.id.btn_cancel);
        this.agreeButton = (LinearLayout) findViewById(R.id.diolog_permission_tips_btn_agree);
        this.context = context;
        this.callback = callback;
        // Back presses and outside touches cannot close it, so only the buttons dismiss it.
        setCancelable(false);
        // Each button handler is wired only when its view exists in the layout; a missing one is
        // skipped.
        if (this.cancelButton != null) {
            this.cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog dismisses itself first; with a null callback, that is all a click
                    // does.
                    PermissionDialog.this.dismiss();
                    if (PermissionDialog.this.callback != null) {
                        SplashCallback splashCallback = (SplashCallback) PermissionDialog.this.callback;
                        splashCallback.activity.firstRunDialog.dismiss();
                        splashCallback.activity.finish();
                    }
                }
            });
        }
        if (this.agreeButton != null) {
            this.agreeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PermissionDialog.this.dismiss();
                    if (PermissionDialog.this.callback != null) {
                        SplashCallback splashCallback = (SplashCallback) PermissionDialog.this.callback;
                        splashCallback.activity.firstRunDialog.dismiss();
                        splashCallback.activity.showProgressAndContinue();
                    }
                }
            });
        }
        // Both link views are used without a check, so the layout must contain them or
        // construction throws NullPointerException.
        findViewById(R.id.tv_user_Agreement).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // commit writes the flag synchronously, before the browser intent starts. The null
                // check on the editor guards only the write; the page opens either way.
                SharedPreferences.Editor edit = AppPreferences.getInstance().sharedPreferences.edit();
                if (edit != null) {
                    edit.putBoolean("KEY_CLICK_YINSI", true);
                    edit.commit();
                }
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.setData(Uri.parse("https://www.app-vendor.example/mp3ys.html"));
                PermissionDialog.this.context.startActivity(intent);
            }
        });
        findViewById(R.id.tv_user_yinsi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flag write as the agreement link; only the page it opens differs.
                SharedPreferences.Editor edit = AppPreferences.getInstance().sharedPreferences.edit();
                if (edit != null) {
                    edit.putBoolean("KEY_CLICK_YINSI", true);
                    edit.commit();
                }
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.setData(Uri.parse("https://www.app-vendor.example/mp3xy.html"));
                PermissionDialog.this.context.startActivity(intent);
            }
        });
    }
}
