// Stand-in for the Facebook Login SDK (LoginClient): the login request and the result codes.
package com.facebook.login;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class LoginClient {
    private LoginClient() {
    }

    public static final class Request implements Parcelable {
        private final Set<String> permissions;
        private final String applicationId;
        private final String authId;
        private final String nonce;
        private final String codeVerifier;
        private final String codeChallenge;
        private final CodeChallengeMethod codeChallengeMethod;
        private final LoginBehavior loginBehavior = LoginBehavior.NATIVE_WITH_FALLBACK;
        private boolean rerequest;
        private String messengerPageId;
        private boolean resetMessengerState;
        private boolean familyLogin;
        private boolean shouldSkipAccountDeduplication;

        public Request(Set<String> permissions, String applicationId, String authId, String nonce, String codeVerifier,
                       String codeChallenge, CodeChallengeMethod codeChallengeMethod) {
            this.permissions = permissions;
            this.applicationId = applicationId;
            this.authId = authId;
            this.nonce = nonce;
            this.codeVerifier = codeVerifier;
            this.codeChallenge = codeChallenge;
            this.codeChallengeMethod = codeChallengeMethod;
        }

        public Set<String> getPermissions() {
            return permissions;
        }

        public String getApplicationId() {
            return applicationId;
        }

        public String getAuthId() {
            return authId;
        }

        public String getNonce() {
            return nonce;
        }

        public LoginBehavior getLoginBehavior() {
            return loginBehavior;
        }

        public boolean isRerequest() {
            return rerequest;
        }

        public void setRerequest(boolean rerequest) {
            this.rerequest = rerequest;
        }

        public String getMessengerPageId() {
            return messengerPageId;
        }

        public void setMessengerPageId(String messengerPageId) {
            this.messengerPageId = messengerPageId;
        }

        public boolean getResetMessengerState() {
            return resetMessengerState;
        }

        public void setResetMessengerState(boolean resetMessengerState) {
            this.resetMessengerState = resetMessengerState;
        }

        public boolean isFamilyLogin() {
            return familyLogin;
        }

        public void setFamilyLogin(boolean familyLogin) {
            this.familyLogin = familyLogin;
        }

        public boolean getShouldSkipAccountDeduplication() {
            return shouldSkipAccountDeduplication;
        }

        public void setShouldSkipAccountDeduplication(boolean skip) {
            this.shouldSkipAccountDeduplication = skip;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeStringList(new ArrayList<>(permissions));
            dest.writeString(applicationId);
            dest.writeString(authId);
            dest.writeString(nonce);
            dest.writeString(codeVerifier);
            dest.writeString(codeChallenge);
            dest.writeString(codeChallengeMethod == null ? null : codeChallengeMethod.name());
        }

        public static final Creator<Request> CREATOR = new Creator<Request>() {
            @Override
            public Request createFromParcel(Parcel in) {
                List<String> permissions = new ArrayList<>();
                in.readStringList(permissions);
                String applicationId = in.readString();
                String authId = in.readString();
                String nonce = in.readString();
                String codeVerifier = in.readString();
                String codeChallenge = in.readString();
                String method = in.readString();
                return new Request(new HashSet<>(permissions), applicationId, authId, nonce, codeVerifier, codeChallenge,
                        method == null ? null : CodeChallengeMethod.valueOf(method));
            }

            @Override
            public Request[] newArray(int size) {
                return new Request[size];
            }
        };
    }

    public static final class Result {
        private Result() {
        }

        public enum Code {
            SUCCESS,
            CANCEL,
            ERROR
        }
    }
}
