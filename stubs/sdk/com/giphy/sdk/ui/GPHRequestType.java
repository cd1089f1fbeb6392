// Stand-in for the Giphy SDK's GPHRequestType (com.giphy.sdk:ui, not served): what a GPHContent asks for.
package com.giphy.sdk.ui;

public enum GPHRequestType {
    trending, search, emoji, recents
}
