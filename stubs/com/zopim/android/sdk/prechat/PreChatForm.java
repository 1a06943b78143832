package com.zopim.android.sdk.prechat;

/**
 * Stand-in for the Zopim chat SDK's PreChatForm (the chat service is not served): which visitor
 * fields the chat asks for before it starts, and whether each is required.
 */
public final class PreChatForm {

    /** How the form asks for a field. */
    public enum Field {
        REQUIRED_EDITABLE,
        OPTIONAL
    }

    private final Field name;
    private final Field email;
    private final Field phoneNumber;
    private final Field message;

    private PreChatForm(Builder builder) {
        name = builder.name;
        email = builder.email;
        phoneNumber = builder.phoneNumber;
        message = builder.message;
    }

    public static final class Builder {

        private Field name;
        private Field email;
        private Field phoneNumber;
        private Field message;

        public Builder name(Field field) {
            name = field;
            return this;
        }

        public Builder email(Field field) {
            email = field;
            return this;
        }

        public Builder phoneNumber(Field field) {
            phoneNumber = field;
            return this;
        }

        public Builder message(Field field) {
            message = field;
            return this;
        }

        public PreChatForm build() {
            return new PreChatForm(this);
        }
    }
}
