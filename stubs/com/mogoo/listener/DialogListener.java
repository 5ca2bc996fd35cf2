/*
 * Stand-in for the Mogoo SDK (sign-in and billing), which no registry serves.
 */
package com.mogoo.listener;

import android.os.Bundle;

import com.mogoo.error.DialogError;
import com.mogoo.error.MogooError;

public interface DialogListener {
	void onComplete(Bundle values);

	void onCannel();

	void onError(DialogError error);

	void onMogooError(MogooError error);
}
