/*
 * An immutable message that tells which user detail changed: the name, the image or the email.
 */
package com.elvitro.inspection.model.event;

public class UserUpdateEvent {

    public enum UserUpdateEventType {
        NAME,
        IMAGE,
        EMAIL,
    }

    public final UserUpdateEventType type;

    public UserUpdateEvent(UserUpdateEventType type) {
        this.type = type;
    }
}
