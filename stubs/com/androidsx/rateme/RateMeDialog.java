// Replacement for the rate-me dialog library (com.androidsx:rate-me), which no registry here serves:
// only the members the app calls.
package com.androidsx.rateme;

import android.app.DialogFragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Asks the user to rate the app: rate opens the store page of the package, feedback an e-mail. */
public class RateMeDialog extends DialogFragment {

    public static class Builder {
        private final Bundle args = new Bundle();

        public Builder(String packageName, String appName) {
            args.putString("package", packageName);
            args.putString("app", appName);
        }

        public Builder setHeaderBackgroundColor(int color) {
            args.putInt("header", color);
            return this;
        }

        public Builder setBodyBackgroundColor(int color) {
            args.putInt("body", color);
            return this;
        }

        public Builder enableFeedbackByEmail(String email) {
            args.putString("email", email);
            return this;
        }

        public Builder setRateButtonBackgroundColor(int color) {
            args.putInt("rate", color);
            return this;
        }

        public RateMeDialog build() {
            RateMeDialog dialog = new RateMeDialog();
            dialog.setArguments(args);
            return dialog;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        Bundle args = getArguments();
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(args.getInt("body"));
        String app = args.getString("app");
        TextView header = new TextView(getActivity());
        header.setText(app.isEmpty() ? "Rate this app" : "Rate " + app);
        header.setTextColor(0xFFFFFFFF);
        header.setPadding(32, 32, 32, 32);
        header.setBackgroundColor(args.getInt("header"));
        layout.addView(header);
        TextView body = new TextView(getActivity());
        body.setText("If you enjoy it, please take a moment to rate it.");
        body.setPadding(32, 32, 32, 32);
        layout.addView(body);
        Button rate = addButton(layout, "Rate",
                new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + args.getString("package"))));
        rate.setBackgroundColor(args.getInt("rate"));
        rate.setTextColor(0xFFFFFFFF);
        if (args.containsKey("email")) {
            addButton(layout, "Feedback", new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + args.getString("email"))));
        }
        addButton(layout, "Not now", null);
        return layout;
    }

    /** A button that starts the intent, if any, and closes the dialog. */
    private Button addButton(LinearLayout layout, String text, final Intent intent) {
        Button button = new Button(getActivity());
        button.setText(text);
        button.setOnClickListener(v -> {
            if (intent != null) startActivity(intent);
            dismiss();
        });
        layout.addView(button);
        return button;
    }
}
