// Stand-in for the Facebook SDK (its sign-in service cannot be reached here): a game request, with
// only the fields that were set.
package com.facebook.share.model;

public final class GameRequestContent extends ShareContent {
    public enum ActionType {
        SEND,
        ASKFOR,
        TURN,
        INVITE
    }

    public static final class Builder {
        private final GameRequestContent content = new GameRequestContent();

        public Builder setTitle(String title) {
            content.extras.putString("title", title);
            return this;
        }

        public Builder setMessage(String message) {
            content.extras.putString("message", message);
            return this;
        }

        public Builder setData(String data) {
            content.extras.putString("data", data);
            return this;
        }

        public Builder setActionType(ActionType actionType) {
            content.extras.putString("actionType", actionType.name());
            return this;
        }

        public Builder setObjectId(String objectId) {
            content.extras.putString("objectId", objectId);
            return this;
        }

        /**
         * Returns the same object on every call, so later setters alter content already built; the
         * SDK builds a new one.
         */
        public GameRequestContent build() {
            return content;
        }
    }
}
