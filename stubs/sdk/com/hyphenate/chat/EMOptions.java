// Stand-in for Hyphenate SDK's EMOptions: the stand-in needs no options.
package com.hyphenate.chat;

public class EMOptions {
}
