package com.cyvalio.sdk.entity;

/**
 * Stand-in for the publisher SDK's signed-in user, which no registry serves.
 */
public class UserInfo {
    public String userId;
    public String userName;
    public String token;
}
