package com.melsalia.leadapphge.enums;

/**
 * STDL leaderboard columns: name, doors (DK), estimates (A) and leads (CR).
 */
public enum STDLAttributes {
    NAME, DK, A, CR
}
