// Stand-in for the Giphy SDK's RatingType (com.giphy.sdk:core, not served): the content rating a
// search asks for (the stand-in's local GIFs are all suitable for every rating).
package com.giphy.sdk.core.models.enums;

public enum RatingType {
    g, pg, pg13, r
}
