package com.enmoli.themeservice.domain;

/**
 * Where a resolved message is shown in the room.
 */
public enum RegionType {
    PublicMessage,
    Animation,
    FlyingMessage,
    FlyingSuperMessage,
    FlipIn
}
