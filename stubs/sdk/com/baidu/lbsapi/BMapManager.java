/*
 * Stand-in for the Baidu map engine manager (com.baidu.lbsapi.BMapManager), which no package
 * registry serves. The app only declares a field of this type.
 */
package com.baidu.lbsapi;

public class BMapManager {
}
