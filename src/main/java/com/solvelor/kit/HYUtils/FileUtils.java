/*
 * Static helpers for file work on Android external storage: they create the app's directories from
 * FileConstant paths, copy and save images into StaticVariable.IMAGE_PATH, write and read whole
 * UTF-8 text files, list image names, append location records to a log grouped by day, and format
 * byte counts. isExistSD writes the mounted storage root into the shared FileConstant.SD_PATH, and
 * makeDir builds most of its directories from that value, so calling isExistSD first decides where
 * they land. Streams are closed through the safeClose overloads, which print an IOException
 * instead of throwing it. Location records pass through saveLocationAndAddress or
 * saveLocationUploadInfor, which make sure the file exists and then hand it to saveFile2SDCard.
 */
package com.solvelor.kit.HYUtils;

import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.solvelor.kit.common.FileConstant;
import com.solvelor.kit.common.StaticVariable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/** 
 * 操作文件帮助类 
 *  
 */  
public class FileUtils {
	
	/**
	 * @param
	 * rootPath:    file path.
	 *
	 * @return
	 * returns:      new file.
	 *
	 */
	public static File getFile(String rootPath) {
		// Only builds the path object; nothing is created on disk.
		return new File(rootPath);
	}
	
	/**
	 * @param
	 * file:      file to check.
	 * @return
	 * returns:   true if the file exists, otherwise false.
	 */
	public static boolean isFileExist(File file) {
		boolean isExist;
		// A null argument counts as a file that does not exist, so callers need no null check of
		// their own.
		if (file == null) {
			isExist = false;
		} else {
			if (file.exists()) {
				isExist = true;
			} else {
				isExist = false;
			}
		}
		return isExist;
	}
	
	/**
	 * @return
	 * returns:   result of the last directory creation attempted.
	 */
	public static boolean makeDir() {
		// Each mkdirs call that runs overwrites isComplete, so an earlier failure is hidden by a
		// later success, and when all seven directories already exist the method returns false
		// with nothing missing.
		boolean isComplete = false;
		// Paths built as SD_PATH plus a suffix depend on the value isExistSD may have set;
		// RES_FIRST_DATA and IMG_APP_PATH are used as complete paths.
		File rootDir = new File(FileConstant.SD_PATH + FileConstant.DOWNLOAD_PATH);
		if (!isFileExist(rootDir)) {
			isComplete = rootDir.mkdirs();
		}
		File resFirstData = new File(FileConstant.RES_FIRST_DATA);
		if (!isFileExist(resFirstData)) {
			isComplete = resFirstData.mkdirs();
		}
		File imgAppDir = new File(FileConstant.IMG_APP_PATH);
		if (!isFileExist(imgAppDir)) {
			isComplete = imgAppDir.mkdirs();
		}
		File imgDir = new File(FileConstant.SD_PATH + FileConstant.IMG_PATH);
		if (!isFileExist(imgDir)) {
			isComplete = imgDir.mkdirs();
		}
		File uploadPhotoDir = new File(FileConstant.SD_PATH + FileConstant.UPLOAD_PHOTO_PATH);
		if (!isFileExist(uploadPhotoDir)) {
			isComplete = uploadPhotoDir.mkdirs();
		}
		File uploadAudioDir = new File(FileConstant.SD_PATH + FileConstant.UPLOAD_AUDIO_PATH);
		if (!isFileExist(uploadAudioDir)) {
			isComplete = uploadAudioDir.mkdirs();
		}
		File uploadVideoDir = new File(FileConstant.SD_PATH + FileConstant.UPLOAD_VIDEO_PATH);
		if (!isFileExist(uploadVideoDir)) {
			isComplete = uploadVideoDir.mkdirs();
		}
		return isComplete;
	}

	/**
	 * 判断 SD卡 是否存在.
	 * 
	 * @return ture 存在, false 不存在
	 */
	public static boolean isExistSD() {
		boolean isExist = false;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			// This updates the shared FileConstant.SD_PATH, so later path building uses the
			// mounted root; when storage is not mounted, SD_PATH keeps whatever value it had.
			FileConstant.SD_PATH = Environment.getExternalStorageDirectory().toString();
			isExist = true;
		} else {
			isExist = false;
		}
		return isExist;
	}
	
	/**
	 * @return SD card root path, same as Environment.getExternalStorageDirectory().getPath(), or "/sdcard" if not mounted
	 */
	public static String getSDPath() {
		String sdPath = "/sdcard";
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File sdDir = Environment.getExternalStorageDirectory();
			sdPath = sdDir.getPath();
		} else {
			sdPath = "/sdcard";
		}
		return sdPath;
	}

	/**
	 * @param path MUST LIKE THIS: "/sdcard/mydata/myname"
	 * @return the directory which you created(the same with the param path)
	 */
	public static String createNewFile(String path) {
		File dir = new File(path);
		// An existing path is returned exactly as given. Only a missing one gets a trailing
		// separator, so "/sdcard/mydata/myname" comes back as "/sdcard/mydata/myname/" when it had
		// to be created.
		if (!dir.exists()) {
			if (!path.endsWith(File.separator)) {
				path = path + File.separator;
			}
			// dir was built before the separator was appended, so it names the same directory. The
			// path is returned whether mkdirs succeeds or fails, and only the log shows which
			// happened.
			if (dir.mkdirs()) {
				Log.e("File create", "创建目录" + path + "成功！");
			} else {
				Log.e("File create", "创建目录" + path + "失败！");
			}
		}
		return path;
	} 
	
	/**
	 * 创建单个文件(私有文件夹)
	 * 
	 * @param fileString
	 */
	public static File createFile(String fileString) {
		// Like getFile, this does not create the file; the caller must open or create it.
		return new File(fileString);
	}
	
	/**
	 * description: 删除文件
	 */
	public static void deleteFile(File file) {
		// Deletion is depth first: children go before their directory, because File.delete removes
		// only empty directories.
		if (file.exists()) { // 判断文件是否存在
			if (file.isFile()) { // 判断是否是文件
				file.delete(); // 删除文件
			} else if (file.isDirectory()) { // 否则如果它是一个目录
				File files[] = file.listFiles(); // 声明目录下所有的文件 files[];
				for (File temp : files) { // 遍历目录下所有的文件
					deleteFile(temp); // 把每个文件用这个方法进行迭代
				}
			}
			// This removes the directory once it is empty. For a plain file it repeats the delete,
			// which then just returns false.
			file.delete();
		}
	}
	
	/**
	 * 复制文件
	 * 
	 * @param fileFrom
	 * @return 是否复制成功 boolean isOK
	 */
	@SuppressWarnings("resource")
	public static boolean copyFile(String fileFrom) {
		boolean isOK = false;
		if (TextUtils.isEmpty(fileFrom)) {
			return false;
		}
		// 源文件的名字
		File file = null;
		try {
			file = new File(fileFrom);
		} catch (Exception e2) {
			e2.printStackTrace();
			return false;
		}
		if (!file.exists()) {
			return false;// 文件不存在
		}

		if (!file.isFile()) {
			return false;// 不是一个文件
		}
		if (!file.canRead()) {
			return false;// 文件不可读
		}
		// 复制的文件的文件名
		String fileNameTo = "QuestionAsk_" + file.getName();
		File fileTo = null;
		try {
			fileTo = new File(StaticVariable.IMAGE_PATH + File.separator
					+ fileNameTo);
			while (fileTo.exists()) {
				// 如果文件在存在则需要创建一个新文件来保存
				String name = fileTo.getName();
				// A name without "." makes lastIndexOf return -1 and substring throw, which is
				// caught below and returns false. "_bu" is added until the name is free, so no
				// earlier copy is overwritten.
				name = name.substring(0, name.lastIndexOf(".")) + "_bu"
						+ name.substring(name.lastIndexOf("."));
				fileNameTo = fileTo.getParent() + File.separator + name;
				fileTo = new File(fileNameTo);
			}
		} catch (Exception e1) {
			e1.printStackTrace();
			return false;
		}
		// 如果父级路径不存在则需要创建父级路径的目录
		if (!fileTo.getParentFile().exists()) {
			fileTo.getParentFile().mkdirs();
		}

		FileInputStream fis = null;
		FileOutputStream fos = null;
		try {
			fis = new FileInputStream(file);
			fos = new FileOutputStream(fileTo);
			byte[] bt = new byte[1024];
			int c;
			// 当c=fis.read(bt)不大于0时，表示读入文件结束
			while ((c = fis.read(bt)) > 0) {
				fos.write(bt, 0, c); // 将读入到数组bt中的数据写入文件
			}
			// The explicit closes come before isOK is set, so a failure while flushing on close
			// still gives false. The finally block closes again to cover the exception path, and a
			// second close of a file stream does nothing.
			fis.close();// 关闭输入流
			fos.close();// 关闭输出流
			isOK = true;
		} catch (Exception e) {
			e.printStackTrace();
			isOK = false;
		} finally {
			if (fis != null) {
				safeClose(fis);
			}
			if (fos != null) {
				safeClose(fos);
			}
		}
		return isOK;
	}
	
	/**
	 * 保存图片到自己的独有文件夹下
	 * @param temp
	 * @return 
	 */
	public static boolean saveFile(Bitmap temp) {
		// 24-hour clock and milliseconds, so each save gets a name of its own.
		SimpleDateFormat sf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String time = sf.format(new Date());
		String name = StaticVariable.IMAGE_PATH + File.separator
				+ "QuestionAsk_" + time +".jpg";

		File file = null;
		FileOutputStream fos = null;
		try {
			file = new File(name);
			// If the IMAGE_PATH directory does not exist, this constructor throws and the method
			// returns false; unlike copyFile, no directory is created here.
			fos = new FileOutputStream(file);
			if (fos != null) {
				// Quality 100 is the highest JPEG quality. The boolean returned by compress is not
				// checked, so success is judged only by the file existing afterwards.
				temp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.close();
			}
			// The file already exists once the stream has opened, so this is true whenever no
			// exception was thrown.
			if (file.exists()) {
				// 文件存在则成功
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * 保存图片到自己的独有文件夹下
	 * @param temp
	 * @return 
	 */
	public static String saveImageFile(Bitmap temp) {
		// Same steps as saveFile(Bitmap), but the full path is returned on success and null on any
		// failure.
		SimpleDateFormat sf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String time = sf.format(new Date());
		String name = StaticVariable.IMAGE_PATH + File.separator
				+ "QuestionAsk_" + time +".jpg";
		File file = null;
		FileOutputStream fos = null;
		try {
			file = new File(name);
			fos = new FileOutputStream(file);
			if (fos != null) {
				temp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.close();
			}
			if (file.exists()) {
				// 文件存在则成功
				return name;
			} else {
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * 获取SD卡下指定文件夹下所有图片的图片名
	 * @param path
	 * @return
	 */
	public static String[] getImageNames(String path) {
	    File file = new File(path);
	    String[] files = file.list();
	    // Two passes over the same listing: the first counts the matches so the array can be sized
	    // exactly, and the second fills it in listing order.
	    int imageFileNums = 0;
	    for(int i = 0; i < files.length; i++) {
	        File file1 = new File(path + "/" +files[i]);
	        // Subdirectories are skipped even when their names end in an image extension.
	        if(file1.isDirectory()) {
	            continue;
	        }
	        if(isImageFile(file1.getName())) {
	            imageFileNums += 1;
	        }
	    }
	    String[] images = new String[imageFileNums];
	    int j = 0;
	    for(int i = 0; i < files.length; i++) {
	        File file1 = new File(path + "/" +files[i]);
	        if(file1.isDirectory()) {
	            continue;
	        }
	        if(isImageFile(file1.getName())) {
	            System.out.println("tester path = " + file1.getName());
	            images[j] = file1.getName();
	            j++;
	        }
	    }

	    return images;
	}
	
	/**
	 * 判断是否是图片文件
	 * @param fileName
	 * @return
	 */
	private static boolean isImageFile(String fileName){
	    // The extension is everything after the last dot, compared without regard to case, so
	    // "a.JPG" matches. A name with no dot gives lastIndexOf -1, so the whole name is compared
	    // and a file named just "png" counts.
	    String fileEnd = fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length());
	    if(fileEnd.equalsIgnoreCase("jpg") || fileEnd.equalsIgnoreCase("png") || fileEnd.equalsIgnoreCase("bmp")) {
	        return true;
	    } else {
	        return false;
	    }

	}

	/**
	 * 
	 * saveFileByPath()：下载或保存文件 </br>
	 * 
	 * @param instream
	 *            文件流
	 * @param size
	 *            数据每次存储大小
	 * @param filePath
	 *            存储文件位置
	 * @param fileName
	 *            存储文件名称
	 * @return </br>
	 */
	public static boolean saveFileByPath(InputStream instream, int size,
										 String filePath, String fileName) {
		boolean flag = false;
		// The caller keeps ownership of instream; this method reads it to the end but never closes
		// it.
		if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(fileName) || instream == null) {
			return flag;
		}
		File f = new File(filePath, fileName);
		FileOutputStream fos = null;
		ByteArrayOutputStream bos = null;
		try {
			bos = new ByteArrayOutputStream();
			// size only sets the read chunk. The whole stream is buffered in memory before
			// anything is written.
			byte[] buffer = new byte[size];
			int len = 0;
			// The input is fully consumed before the storage check, so it is used up even when
			// false is returned.
			while ((len = instream.read(buffer)) != -1) {
				bos.write(buffer, 0, len);
			}
			// When external storage is not mounted, nothing is written and false is returned.
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				// Both branches do the same thing: FileOutputStream creates a missing file and
				// truncates an existing one.
				if (f.exists()) {
					fos = new FileOutputStream(f);
					fos.write(bos.toByteArray());
					fos.flush();

				} else {
					fos = new FileOutputStream(f);
					fos.write(bos.toByteArray());
					fos.flush();
				}
				flag = true;
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (fos != null) {
					fos.close();
				}
				if (bos != null) {
					bos.close();
				}

			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return flag;
	}

	/**
	 * saveFile(string) : <br/>
	 * 
	 * @param pathname 文件路径
	 * @param filename 文件名称
	 * @param savestr 保存内容
	 * <br/>
	 */
	public static boolean saveFile(String pathname, String filename,
			String savestr) {
		boolean flag = false;
		// An empty savestr returns false without touching the file, so this cannot be used to
		// empty a file. A non-empty one replaces the whole previous content.
		if (TextUtils.isEmpty(pathname) || TextUtils.isEmpty(filename)
				|| TextUtils.isEmpty(savestr)) {
			return flag;
		}
		File f = new File(pathname, filename);
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(f);
			fos.write(savestr.getBytes("UTF-8"));
			fos.flush();
			fos.close();
			flag = true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				safeClose(fos);
			}
		}

		return flag;
	}

	/**
	 * readFile:(读取文件内容). <br/>
	 * 
	 * @param pathname 路径
	 * @param filename 文件名
	 * @return <br/>
	 */
	public static String readFile(String pathname, String filename) {
		// "" is returned for empty arguments, for an empty file and for any read failure, so
		// callers cannot tell these apart.
		String string = "";
		if (TextUtils.isEmpty(pathname) || TextUtils.isEmpty(filename)) {
			return string;
		}
		File f = new File(pathname, filename);
		// A missing file is created empty as a side effect. If its directory is missing, creation
		// fails, FileInputStream then throws, and "" is returned.
		if (!f.exists()) {
			try {
				f.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		FileInputStream fis = null;
		// Read in 30-byte pieces that are collected whole, so a character split between two pieces
		// decodes right; trim() removes leading and trailing whitespace.
		byte[] t = new byte[30];
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			fis = new FileInputStream(f);
			while (true) {
				int len = fis.read(t);
				if (len == -1) {
					break;
				}
				bos.write(t, 0, len);
			}
			fis.close();
			// Decoding as UTF-8 matches the encoding saveFile(String, String, String) writes, so
			// the two round-trip, apart from the trim.
			string = new String(bos.toByteArray(), "UTF-8");
			string = string.trim();

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fis != null) {
				safeClose(fis);
			}
		}
		return string;
	}

	/**
	 * safeClose:(安全关闭流). <br/>
	 * 
	 * @param stream 输入流
	 */
	public static void safeClose(InputStream stream) {
		// A null stream is ignored and an IOException is printed, not thrown; the other overloads
		// follow the same rule.
		if (stream != null) {
			try {
				stream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * safeClose:(安全关闭流). <br/>
	 * 
	 * @param stream RandomAccessFile流
	 */
	public static void safeClose(RandomAccessFile stream) {
		if (stream != null) {
			try {
				stream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * safeClose(输出流). <br/>
	 * 
	 * @param stream FileOutputStream流
	 */
	public static void safeClose(FileOutputStream stream) {
		// Overloads for FileOutputStream and FileInputStream exist next to the InputStream one;
		// Java picks the most specific match for each argument type.
		if (stream != null) {
			try {
				stream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * safeClose :(输入流). <br/>
	 * 
	 * @param stream FileInputStream流
	 */
	public static void safeClose(FileInputStream stream) {
		if (stream != null) {
			try {
				stream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * @param timeFromate  年月日时分秒
	 * 
	 * @param posx  x坐标
	 * 
	 * @param posy  y坐标
	 * 
	 * @param desc  地址
	 * 
	 *   description:保存地址信息和坐标
	 */
	public static void saveLocationAndAddress(String timeFromate, String posx, String posy, String desc){
		// The record file has a fixed name under APP_PATH. If createNewFile fails, the error is
		// only printed and saveFile2SDCard's own catch handles the stream that then cannot open.
		File file = new File(StaticVariable.APP_PATH + File.separator + "LocationAndAddress.txt");
		if(!file.exists()){
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		saveFile2SDCard(file,  timeFromate,  posx,  posy,  desc);
	}
	
	/**
	 * @param timeFromate  年月日时分秒
	 * 
	 * @param posx  x坐标
	 * 
	 * @param posy  y坐标
	 * 
	 * @param desc  地址
	 * 
	 *   description:保存用于上传的经纬度坐标信息
	 */
	public static void saveLocationUploadInfor(String timeFromate, String posx, String posy, String desc){
		// A separate file from LocationAndAddress.txt, so the upload records and the address
		// records grow and trim on their own.
		File file = new File(StaticVariable.APP_PATH + File.separator + "LocationUpLoadInfo.txt");
		if(!file.exists()){
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		saveFile2SDCard(file,  timeFromate,  posx,  posy,  desc);
	}

	/**
	 * The file holds "[date]" headers, each followed by record lines. Only the latest one or two
	 * day sections are kept; a change of year wipes the file first.
	 */
	private static void saveFile2SDCard(File file, String timeFromate, String posx, String posy, String desc){
		FileInputStream inputstream = null;
		FileOutputStream outputStream = null;
		try {
			// timeFromate must look like "yyyy-MM-dd HH:mm:ss": date and time split by one space,
			// date fields by "-". Any other shape throws here, before any stream opens, and the
			// catch below returns with nothing written.
			String todayYearMonDay = timeFromate.split(" ")[0];
			String todayHourMinuSecond = timeFromate.split(" ")[1];
			String todayYear = todayYearMonDay.split("-")[0];
			int todayYearInt = Integer.valueOf(todayYear);
			String todayMonth = todayYearMonDay.split("-")[1];
			int todayMonthInt = Integer.valueOf(todayMonth);
			String todayDay = todayYearMonDay.split("-")[2];
			int todayDayInt = Integer.valueOf(todayDay);
			String oldContent;
			String newline ;
			int leng;
			String newStr;
			int yearInt,monthInt,dayInt;
			// A new file starts with the header alone, with no line break before it.
			if (file.length() == 0) {//The empty file.
				outputStream = new FileOutputStream(file,true);
				newline = "[" + todayYearMonDay + "]";
				outputStream.write(newline.getBytes());
				outputStream.flush();
			}else{//Means have old data.
				inputstream = new FileInputStream(file);
				outputStream = new FileOutputStream(file,true);
				byte[] b = new byte[(int)file.length()];
				int i = 0;
				while((i = inputstream.read(b)) != -1){
					inputstream.read(b, 0, i);
				}
				inputstream.close();
				oldContent = new String(b);
				// Splitting on "[" gives one more part than there are headers, because the file
				// starts with "[". For "[A]\nr1\n[B]\nr2" the parts are "", "A]\nr1\n", "B]\nr2",
				// so index 2 picks "B" as the last recorded date.
				int dataLenFormat = oldContent.split("\\[").length - 1;//Index of the last [date] section.
				yearInt = Integer.valueOf(oldContent.split("\\[")[dataLenFormat].split("\\]")[0].split("-")[0]);
				monthInt = Integer.valueOf(oldContent.split("\\[")[dataLenFormat].split("\\]")[0].split("-")[1]);
				dayInt = Integer.valueOf(oldContent.split("\\[")[dataLenFormat].split("\\]")[0].split("-")[2]);
				//如果到第二年就删除所有以前的数据
				if (todayYearInt != yearInt) {
					inputstream.close();
					outputStream.close();
					file.delete();
					file.createNewFile();
					inputstream = new FileInputStream(file);
					outputStream = new FileOutputStream(file,true);
				}
				//如果到了新的一天，就删除前几天的数据
				if (oldContent.split("\\[").length > 2&&(monthInt != todayMonthInt || dayInt != todayDayInt)) {
					
					// With at least two headers and a new date, everything before the last "[" is
					// dropped. For sections A and B and today C, the file becomes "[B]..." and the
					// header for C is then added below, so at most the previous day and today
					// remain.
					leng = oldContent.lastIndexOf("[");
					newStr = oldContent.substring(leng, oldContent.length());
					inputstream.close();
					outputStream.close();
					file.delete();
					file.createNewFile();
					inputstream = new FileInputStream(file);
					outputStream = new FileOutputStream(file,true);
					outputStream.write(newStr.getBytes());
					outputStream.flush();
					
				}
				// Month and day are compared, so the same day number of a later month gets its own header.
				if (monthInt != todayMonthInt || dayInt != todayDayInt) {//如果日期不相同，就另起一行保存，
					//写完一行数据之后要换行
					newline = System.getProperty("line.separator");
					outputStream.write(newline.getBytes());
					outputStream.flush();
					newline = "[" + todayYearMonDay + "]";
					outputStream.write(newline.getBytes());
					outputStream.flush();
				}
			}
			//保存地址信息和坐标
			//写完一行数据之后要换行
			newline = System.getProperty("line.separator");
			outputStream.write(newline.getBytes());
			outputStream.flush();
			String locationUpLoadInfo = todayYearMonDay + " " + todayHourMinuSecond + " " + "posx:" + posx
					+ " " + "posy:" + posy + " " + "desc:" + desc;
			outputStream.write(locationUpLoadInfo.getBytes("UTF-8"));
			outputStream.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (inputstream != null) {
					inputstream.close();
				}
				if (outputStream != null) {
					outputStream.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * @param fileS  文件大小 ，byte单位
	 * 
	 * @return
	 * 
	 * description:根据文件大小转换单位
	 */
	 public static  String formatFileSize(long fileS) {//转换文件大小
		  // "#.00" always gives two decimals and drops a leading zero: 0 gives ".00B", 512 gives
		  // "512.00B", and 1536 is divided by 1024 to give "1.50KB". The limits are 1024, 1024²
		  // and 1024³, and anything larger is shown in "G".
		  DecimalFormat df = new DecimalFormat("#.00");
		  String fileSizeString = "";
		  if (fileS < 1024) {
		   fileSizeString = df.format((double) fileS) + "B";
		  } else if (fileS < 1048576) {
		   fileSizeString = df.format((double) fileS / 1024) + "KB";
		  } else if (fileS < 1073741824) {
		   fileSizeString = df.format((double) fileS / 1048576) + "MB";
		  } else {
		   fileSizeString = df.format((double) fileS / 1073741824) + "G";
		  }
		  return fileSizeString;
		 }
	
	
}
