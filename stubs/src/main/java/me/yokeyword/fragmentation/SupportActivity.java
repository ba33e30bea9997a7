package me.yokeyword.fragmentation;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Stand-in for the Fragmentation library's SupportActivity (me.yokeyword, not served by Maven Central): the
 * host activity of support fragments, here a plain AppCompatActivity.
 */
public class SupportActivity extends AppCompatActivity {
}
