/*
 * Shows a share dialog with a message field and an image-or-icon radio choice, and reports the
 * outcome to the hosting activity. onAttach takes the host as the listener, and onCreateDialog
 * builds the view, checks the radio button matching the stored preference and sends every click to
 * onClick. Send passes the typed text on, and each dismissal reports the latest image/icon choice.
 */
package com.tortavio.catpiano;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.tortavio.catpiano.utils.SharedPrefUtils;

public class ShareDialogFragment extends DialogFragment implements View.OnClickListener {

    public static final String TAG = "ShareDialogFragment";
    private ShareDialogFragmentListener listener;
    private EditText messageEditText;
    /**
     * Starts from the stored preference and changes only through radio clicks; onDismiss reports
     * its final value.
     */
    private boolean isShowImage;


    public static ShareDialogFragment getInstance() {
        return new ShareDialogFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement ShareDialogFragmentListener, otherwise this cast throws
        // ClassCastException.
        listener = (ShareDialogFragmentListener) context;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (!isAdded()) {
            dismiss();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_fragment_share_app, null);

        messageEditText = view.findViewById(R.id.messageEditText);
        view.findViewById(R.id.sendButton).setOnClickListener(this);
        view.findViewById(R.id.cancelButton).setOnClickListener(this);
        RadioButton showImage = view.findViewById(R.id.showImage);
        RadioButton showIcon = view.findViewById(R.id.showIcon);
        // A true stored value checks the image button, false checks the icon button.
        isShowImage = SharedPrefUtils.getShareImage(getActivity().getApplicationContext());
        if (isShowImage) {
            showImage.setChecked(true);
        } else {
            showIcon.setChecked(true);
        }
        showImage.setOnClickListener(this);
        showIcon.setOnClickListener(this);
        builder.setView(view);


        return builder.create();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.sendButton) {
            // Send reports the message first; the dismiss that follows triggers onDismiss, so the
            // listener gets onShareSelected before onShareDismissed.
            listener.onShareSelected(messageEditText.getText().toString());
            dismiss();
        } else if (id == R.id.cancelButton) {
            dismiss();
        } else if (id == R.id.showImage) {
            isShowImage = true;
        } else if (id == R.id.showIcon) {
            isShowImage = false;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs after send, cancel or any other dismissal, so the choice is reported even when
        // nothing is shared.
        listener.onShareDismissed(isShowImage);
    }

    interface ShareDialogFragmentListener {
        void onShareSelected(String message);
        void onShareDismissed(boolean isShowImage);
    }
}
