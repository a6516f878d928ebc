package com.bytedance.ttgame.rocketapi;

import java.util.List;

/**
 * The game's settings for the SDK, handed in to Rocket.init.
 */
public class SdkConfig {
    public String appId;
    public String channel;
    public String channel_data;
    public String channelOp;
    /** "sensorPortrait", or anything else for sensor landscape. */
    public String screenOrientation;
    /** The language of the SDK's screens, such as "en" or "zh"; empty for the device's own. */
    public String language;
    /** The international flavor of the SDK. */
    public boolean i18n;
    /** Domains, with their subdomains, whose pages get the SDK's common parameters and calls. */
    public List<String> safeDomains;
}
