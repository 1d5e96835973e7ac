package com.talvirio.gamesdk.inter;

/** Told when the activation-code dialog asks the account centre to close its dialogs. */
public interface IActivationDialogListener {
    /**
     * No arguments are passed, so the listener decides which dialogs to close.
     */
    void changeClose();
}
