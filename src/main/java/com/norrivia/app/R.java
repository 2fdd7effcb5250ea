package com.norrivia.app;

public final class R {


}
