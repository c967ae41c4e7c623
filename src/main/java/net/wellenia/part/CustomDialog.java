package net.wellenia.part;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selrorix.wodou.R;

/**
 * The new-version dialog (layout update_dialog): title, version, message, the choice buttons and,
 * hidden until the caller shows it, the download progress. The buttons only tell their
 * listeners; the callers dismiss the dialog themselves.
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context) {
		super(context, R.style.Theme_CustomDialog);
	}

	public static class Builder {
		private final Context context;
		private String title;
		private String titleVersion;
		private String message;
		private String positiveText;
		private String negativeText;
		private DialogInterface.OnClickListener positiveListener;
		private DialogInterface.OnClickListener negativeListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setTitleVersion(String titleVersion) {
			this.titleVersion = titleVersion;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			this.positiveText = text;
			this.positiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			this.negativeText = text;
			this.negativeListener = listener;
			return this;
		}

		public CustomDialog create() {
			final CustomDialog dialog = new CustomDialog(context);
			dialog.setContentView(R.layout.update_dialog);
			((TextView) dialog.findViewById(R.id.title)).setText(title);
			((TextView) dialog.findViewById(R.id.titleVersion)).setText(titleVersion);
			((TextView) dialog.findViewById(R.id.message)).setText(message);
			bind(dialog, (Button) dialog.findViewById(R.id.positiveButton), positiveText, positiveListener,
					DialogInterface.BUTTON_POSITIVE);
			bind(dialog, (Button) dialog.findViewById(R.id.negativeButton), negativeText, negativeListener,
					DialogInterface.BUTTON_NEGATIVE);
			return dialog;
		}

		private void bind(final CustomDialog dialog, Button button, String text,
				final DialogInterface.OnClickListener listener, final int which) {
			if (text == null) {
				button.setVisibility(View.GONE);
				return;
			}
			button.setText(text);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onClick(dialog, which);
					}
				}
			});
		}
	}
}
