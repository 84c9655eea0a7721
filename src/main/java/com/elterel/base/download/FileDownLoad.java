/*
 * Keeps a process-wide registry of downloads keyed by generated ids and turns lifecycle calls into
 * Intents for DownLoadService. A caller first calls enqueue, which checks the URL, derives the
 * file name and save path, stores the FileDownInfo and returns its id. executeDownload then sends
 * a "start" Intent and marks the entry unfinished. cancel and delete mark it finished, drop its
 * observer and send their own Intents. The Context captured by enqueue is reused by every later
 * Intent, and the observer map is static, so it is shared beyond the single instance.
 */
package com.elterel.base.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.elterel.base.util.FileUtil;
import com.elterel.base.util.StringUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 多文件下载管理器 <br>
 * 
 */

public class FileDownLoad {
	
	private Context context;
	//文件id，文件信息
	private Map<String, FileDownInfo> filesMap = new HashMap<String, FileDownInfo>();
	//文件id，观察者
	private static Map<String, DownLoadObserver> downLoadObservers = new HashMap<String, DownLoadObserver>();

	//单例模式(静态内部类)
	private static class FileDownLoadHolder{
		/**
		 * The JVM initializes this holder class only on the first getInstance call, so the single
		 * instance is created lazily and only once.
		 */
		final static FileDownLoad INSTANCE = new FileDownLoad();
	}
	public static FileDownLoad getInstance(){
		return FileDownLoadHolder.INSTANCE;
	}

	//初始化信息
	public void init() {
		// Clears both the file registry and the static observer map; ids handed out before this
		// call no longer resolve, and the getters then return empty strings.
		filesMap.clear();
		downLoadObservers.clear();
	}
	//===========文件信息管理===========
	public String getFilepath(String fileid) {
		return filesMap.get(fileid) == null ? "" : filesMap.get(fileid).filepath;
	}

	public String getFilename(String fileid) {
		return filesMap.get(fileid) == null ? "" : filesMap.get(fileid).filename;
	}

	public FileDownInfo getFileDownInfo(String fileid) {
		return filesMap == null ? null : filesMap.get(fileid);
	}

	//检测该文件是否已登记且尚未下载完成
	public boolean query(String fileid) {
		// True only for an id that is registered and whose finished flag is false.
		// FileDownInfo.finished starts as true, so a freshly enqueued file reports false here
		// until executeDownload flips it.
		return filesMap.get(fileid) == null ? false : filesMap.get(fileid).finished ? false : true;
	}

	public String getUrl(String fileid) {
		return filesMap.get(fileid) == null ? "" : filesMap.get(fileid).url;
	}

	/**
	 * Unknown ids are ignored silently.
	 */
	public void updateStatus(String fileid, boolean status) {
		if (filesMap.get(fileid) != null) {
			filesMap.get(fileid).finished = status;
		}
	}

	/*删除Notificaiton*/
	public void delete(String fileid) {
		// Blank ids are ignored. The entry stays in filesMap but is marked finished, so query
		// returns false for it. The Intent carries only the id and no action, unlike the one sent
		// by cancel.
		if (!StringUtil.isEmpty(fileid)) {
			updateStatus(fileid, true);
			//注销Observer
			unregisterObserver(fileid);
			if (context != null) {
				Intent service = new Intent(context, DownLoadService.class);
				service.putExtra("fileid", fileid);
				context.startService(service);
			}
		}
	}
	
	/*取消下载*/
	public void cancel(String fileid) {
		if (!StringUtil.isEmpty(fileid)) {
			updateStatus(fileid, true);
			//注销Observer
			unregisterObserver(fileid);
			// Without a Context captured by an earlier enqueue, no Intent is sent, but the entry
			// is still marked finished and its observer removed.
			if (context != null) {
				Intent service = new Intent(context, DownLoadService.class);
				service.putExtra("fileid", fileid);
				// The "cancel" action is what tells this Intent apart from the one sent by delete
				// for the same id.
				service.setAction("cancel");
				context.startService(service);
			}
		}
	}
	
	/*删除所有下载信息*/
	public void deleteAll(){
		// delete never changes filesMap itself, so calling it does not disturb the iteration; the
		// entry is removed through iter.remove, because filesMap.remove here would cause
		// ConcurrentModificationException.
		Iterator<Map.Entry<String, FileDownInfo>> iter = filesMap.entrySet().iterator();
		while(iter.hasNext()){
			Map.Entry<String, FileDownInfo> entry = (Map.Entry<String, FileDownInfo>) iter.next();
			delete(entry.getKey());
			iter.remove();
		}
	}

	
	//===========手动注册观察者===========
	public void registerObserver(String fileid, DownLoadObserver downLoadObserver){
		// A second registration under the same id replaces the earlier observer.
		downLoadObservers.put(fileid, downLoadObserver);
	}
	
	public void unregisterObserver(String fileid){
		downLoadObservers.remove(fileid);
	}
	
	public DownLoadObserver getObserver(String fileid){
		return downLoadObservers.get(fileid);
	}
	
	/*通知栏的提示信息*/
	public static class FileDownInfo{
		//url，页面端
		public String url;
		//文件名，页面端
		public String filename;
		//文件路径，拼接，页面端
		public String filepath;
		//是否完成标志，页面端
		public boolean finished = true;
	    //通知栏是否可见
	    public boolean notificationVisibility = false;
	    //通知栏图标，页面端
	    public int notifyIcon = 0;
	    //通知栏提示信息
	    public String notifyText = "";
	}
	
	/**
	 * @param context
	 * @param fileDownInfo
	 * @return
	 */
	public String enqueue(Context context, FileDownInfo fileDownInfo) {
		// The Context is kept for executeDownload, cancel and delete, so enqueue must run before
		// any of them can send an Intent.
		this.context = context;
		String urlString = fileDownInfo.url;
		if (urlString == null) {
			throw new NullPointerException("urlString is null");
		}
		Uri mUri = Uri.parse(urlString);
		//Server信息
		String scheme = mUri.getScheme() == null ? null : mUri.getScheme().trim();
		if (scheme == null || (!scheme.equals("http") && !scheme.equals("https"))) {
			throw new IllegalArgumentException("Can only download HTTP/HTTPS URIs: " + urlString);
		}
		
		// If the generated id already exists, the put below replaces that earlier entry.
		String fileid = StringUtil.getRandomNumbers(5);
		
		//通过url的路径得到文件名称
		if(urlString.indexOf("=")>0){
			fileDownInfo.filename = urlString.split("=")[urlString.split("=").length-1];
		}else{
			fileDownInfo.filename = urlString.split("/")[urlString.split("/").length-1];
		}

		//设置保存文件的路径
		File saveFile = new File(FileUtil.CLIENT_ROOT);
		// All downloads share this one directory, so two URLs ending in the same name get the same
		// filepath.
		if (!saveFile.exists()) {
			saveFile.mkdirs();
		}
		fileDownInfo.filepath = FileUtil.CLIENT_ROOT + "/" + fileDownInfo.filename;
		//将请求添加进实例的下载列表中
		filesMap.put(fileid, fileDownInfo);
		return fileid;
	}
	
	/**
	 * 开始下载
	 * @param fileid
	 */
	public void executeDownload(String fileid){
		//通过Intent传递给后台服务Service
		Intent service = new Intent(context, DownLoadService.class);
		// Uses the Context stored by enqueue; before any enqueue, context is null and
		// context.startService below throws NullPointerException.
		service.putExtra("fileid", fileid);
		service.setAction("start");
		context.startService(service);
		// The entry is marked unfinished only after the Intent is sent, and from then on query
		// reports it as in progress.
		updateStatus(fileid, false);
	}
	
}
