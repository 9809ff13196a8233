package com.evtetec.bigheroplugin;

public final class R {

    private R() {}

}
