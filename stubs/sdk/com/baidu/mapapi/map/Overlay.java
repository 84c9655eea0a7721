// Stand-in for Baidu Map SDK's Overlay: something drawn on the map.
package com.baidu.mapapi.map;

public class Overlay {
}
