/*
 * Declares dialog-style callbacks (create, start, stop, show and dismiss), plus attach, which
 * receives a Dialog to work with.
 */
package com.talvirio.plugin_framework;

import android.app.Dialog;
import android.os.Bundle;

public interface IPluginDialogListenter {

    void onCreate(Bundle savedInstanceState);

    void onStart();

    void onStop();

    void show();

    void dismiss();

    void attach(Dialog dialog);



}
