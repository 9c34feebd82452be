/*
 * Subclass of User with no @JsonAdapter of its own, so CustomUserDeserializer can parse User
 * fields with it without re-entering itself.
 */
package com.synelin.nda.model.user;

public class UserWithoutAdapter extends User {}
