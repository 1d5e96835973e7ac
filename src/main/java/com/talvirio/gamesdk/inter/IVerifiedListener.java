package com.talvirio.gamesdk.inter;

/** The channel's real-name check, asked with the init data's verified status. */
public interface IVerifiedListener {
    void doDalmetroVerified(int verifiedStatus, IVerifiedCallback callback);
}
