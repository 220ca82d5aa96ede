package com.alrofen.hellochinese;

/**
 * Base of the app's screens; through MusicActivity the background music follows every screen.
 */
public class BaseActivity extends MusicActivity {
}
