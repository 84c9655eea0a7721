/*
 * Static helpers over a BaiduMap. showMapByLocation sets a normal map, turns on the my-location
 * layer and applies a marker icon. It then feeds the BDLocation's accuracy, direction and
 * coordinates in as location data and recentres through updateMapStatus. The other helpers add an
 * icon marker, build an info window and measure the distance between two points, and no state is
 * kept between calls.
 */
package com.elterel.healthyhelpers.util;

import android.view.View;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

/**
 * 百度地图工具类
 *
 *
 */
public class BaiduMapUtil {

	/**
	 * 根据定位信息显示地图
	 * @param mBaiduMap
	 * @param location
	 * @param resourceDrawableId
	 */
	public static void showMapByLocation(BaiduMap mBaiduMap,BDLocation location,int resourceDrawableId){
		//1、设置地图的显示模式
		//MAP_TYPE_NONE 空白
		//MAP_TYPE_NORMAL 普通地图
		//MAP_TYPE_SATELLITE 卫星地图		
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		//2、设置显示定位图层
		mBaiduMap.setMyLocationEnabled(true);
		//3、设置定位图标
		BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory.fromResource(resourceDrawableId);

		// The location layer config is applied only when a descriptor came back; otherwise the
		// layer keeps its current configuration.
		if(mCurrentMarker!=null){
			MyLocationConfiguration config = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL,//普通态(定位但不跟随)
					true, mCurrentMarker);
			//4、设置定位图层配置信息
			mBaiduMap.setMyLocationConfigeration(config);
		}

		// 构建定位数据
		MyLocationData locData = new MyLocationData.Builder()
				.accuracy(location.getRadius())
				.direction(location.getDirection())// 此处设置开发者获取到的方向信息，顺时针0-360
				.latitude(location.getLatitude())
				.longitude(location.getLongitude()).build();
		// 设置定位数据
		mBaiduMap.setMyLocationData(locData);
		// 设置中心点为自己当前的位置
		LatLng locationData = new LatLng(location.getLatitude(),
				location.getLongitude());
		// Recentring comes last, after the location data is set, so the camera moves to the point
		// the layer now shows.
		updateMapStatus(mBaiduMap, locationData);
	}

	/**
	 * 更新地图中心
	 * @param mBaiduMap
	 * @param locationData
	 */
	public static void updateMapStatus(BaiduMap mBaiduMap,  LatLng locationData) {
		// newLatLng changes only the centre and keeps the current zoom, and animateMapStatus moves
		// there smoothly instead of jumping.
		MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(locationData);
		//设置地图中心点
		mBaiduMap.animateMapStatus(mapStatusUpdate);
	}
	
	/**
	 * 创建自定义覆盖物
	 * @param mBaiduMap
	 * @param latlng
	 * @param resourceDrawableId
	 * @return
	 */
	public static Marker  createMarker( BaiduMap mBaiduMap,    LatLng latlng,
			int resourceDrawableId){
		// The Marker cast below holds because the options passed to addOverlay are MarkerOptions;
		// returning it gives the caller a handle to the added marker.
		BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(resourceDrawableId);  
	        //构建MarkerOption，用于在地图上添加Marker  
	        OverlayOptions option = new MarkerOptions()  
	            .position(latlng)  
	            .icon(bitmap);  
		//在地图上添加该图层，添加后，就会更新，不需要额外的更新


		return  (Marker) mBaiduMap.addOverlay(option);
		
		
	}


	/**
	 * 创建悬浮窗   点击标记可以在之上生成一个悬浮窗
	 * @param view
	 * @param latlng
	 * @param height
	 * @param listener OnInfoWindowClickListener 悬浮窗点击监听，为null时，悬浮窗不可点击
	 * @return
	 */
	public static InfoWindow createInfoWindow(View view,LatLng latlng,int height,InfoWindow.OnInfoWindowClickListener listener){

		InfoWindow mInfoWindow;
		// Without a listener the view itself is shown. With a listener, the view is first rendered
		// to a bitmap, so later changes to the view do not appear in that window.
		if(listener==null){
			mInfoWindow = new InfoWindow(view,latlng, height);
		}else{
			BitmapDescriptor  viewBT = BitmapDescriptorFactory.fromView(view);
			//区别是设置了标记点击⻛格，需要放置的图标和经纬度
			mInfoWindow = new InfoWindow(viewBT, latlng, height,
					   listener);
		}

		return mInfoWindow;
	}


	/**
	 * Delegates to DistanceUtil and returns its value unchanged.
	 */
	public static  double getDistance(LatLng firstPo,LatLng secondPo){

		return DistanceUtil.getDistance(firstPo, secondPo);

	}

	
}
