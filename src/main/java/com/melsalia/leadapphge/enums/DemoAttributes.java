/*
 * Names the three fields a Demo leaderboard row shows: name, demos and office.
 */
package com.melsalia.leadapphge.enums;

public enum DemoAttributes {
    NAME, DEMO, OFFICE
}
