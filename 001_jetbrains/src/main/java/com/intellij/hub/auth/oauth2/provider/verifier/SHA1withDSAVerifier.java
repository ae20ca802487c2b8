/*
 * Checks an access token's SHA1withDSA signature over the encoded token data, using the public key
 * from a DSA key source and reloading that source first when the token names a newer key version.
 */
package com.intellij.hub.auth.oauth2.provider.verifier;

import com.intellij.hub.auth.InvalidTokenException;
import com.intellij.hub.auth.InvalidTokenSignatureException;
import com.intellij.hub.auth.oauth2.provider.source.DSAPublicKeySource;
import com.intellij.hub.auth.oauth2.token.AccessToken;

import java.security.GeneralSecurityException;
import java.security.Signature;

import org.jetbrains.annotations.NotNull;

public class SHA1withDSAVerifier implements TokenVerifier {
    public static final String SIGNATURE_ALGORITHM = "SHA1withDSA";

    private final DSAPublicKeySource publicKeySource;

    public SHA1withDSAVerifier(@NotNull DSAPublicKeySource publicKeySource) {
        this.publicKeySource = publicKeySource;
    }

    @Override
    public void verify(@NotNull AccessToken token) throws InvalidTokenSignatureException {
        // A token signed with a higher key version than the source holds forces a reload so the
        // check uses the newer key; equal or lower versions use the key already held.
        if (token.getKeyVersion() > publicKeySource.getVersion()) {
            publicKeySource.forceUpdate();
        }

        try {
            Signature sig = Signature.getInstance(SIGNATURE_ALGORITHM);
            sig.initVerify(publicKeySource.getKey());
            // The signed bytes are the UTF-8 form of the data's encode() string, so any change to
            // that encoding breaks verification of tokens already issued.
            sig.update(token.getData().getBytes());

            if (!sig.verify(token.getSignature())) {
                throw InvalidTokenException.invalidTokenSignature();
            }
        } catch (GeneralSecurityException e) {
            throw InvalidTokenException.malformedTokenSignature(e);
        }
    }
}
