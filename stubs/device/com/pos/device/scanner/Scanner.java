package com.pos.device.scanner;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

public class Scanner {

	/**
	 * These strings are Bundle keys for initScanner() and setConfiguration(). Their values must
	 * keep the types noted beside each key.
	 */
	public static final String		SCANNER_VENDOR		= "vendor_type";			//Vendor Type
	public static final String		SCANNER_RESOLUTION	= "resolution";			//Recommended resolution: 640*480, Ignored temporarily
	public static final String		SCANNER_IS_BACK_CAMERA  = "is_Back_Camera";		//Initial Camera, true: back camera, false: front camera
	public static final String		SCANNER_CONTINUE_SCAN	= "continue_scan";		//Continuous scan default: true（on）
	public static final String		SCANNER_PLAY_BEEP		= "play_beep";			//Play prompt tone when to be recognized successfully, default: yes
	public static final String		SCANNER_IS_TORCH_ON	= "is_Torch_On";			//Turn on / off the flash. True: on the flash, false: off the flash
	public static final String		SCANNER_DECODE_MODE	= "decode_mode";          //0: normal, 1: mirror, 2 normal+mirror

    /**
     * These are the values for the SCANNER_DECODE_MODE key. DECODE_MODE_ALL tries both the normal
     * and mirror images.
     */
    public static final int         DECODE_MODE_NORMAL  = 0x00;                  //normal decode
    public static final int         DECODE_MODE_MIRROR  = 0x01;                  //mirror decode
    public static final int         DECODE_MODE_ALL     = 0x02;                  //normal + mirror decode

    /**
     * Resolution codes start at 1, so 0 is not a valid resolution.
     */
    public static final int         Resolution_1920x1080  = 0x01;                 //1920*1080
    public static final int         Resolution_1280x720   = 0x02;                 //1280*720
    public static final int         Resolution_640x480    = 0x03;                 //640*480
    public static final int         Resolution_352x288    = 0x04;                 //352*288

	/**
	 * Result codes are 0 on success and negative otherwise, so a check for < 0 catches every
	 * failure.
	 */
	public static final int    		SCANNER_SUCCESS = 0x00;          //Scan result processed
	public static final int    		SCANNER_EXIT = -1;        		//User canceled, user pressed the button to exit
	public static final int    		SCANNER_PARAM_INVALID = -2;               //Invalid parameters
	public static final int    		SCANNER_TIMEOUT = -3;               //Decode Timeout

	/**
	 * Get the singleton instance of Scanner.
	 */
	public static Scanner getInstance() {
        throw new RuntimeException();

	}

    /**
     * it is init of scanner task.
	 * @param bundle
     *          values of scanner parameters.
     */
    public void initScanner(Bundle bundle) {
        throw new RuntimeException();

    }

    /**
     * We can init scanner frame from some round.
	 * @param context
	 *       current interface for display frame.
     * @param bundle
     *       values of scanner parameters.
     */
    public View initScanner(Context context, Bundle bundle) {
        throw new RuntimeException();

    }

    /**
	 * Start scanning and scan will stop when meeting the conditions as follows:<br/>
	 * 1.User stop scanning.<br/>
	 * 2.Get scan result but the mode is CONTINUOUS_SCAN.<br/>
     *
	 * @param scanMode
	 * 		Scanning mode.<br/>
	 * @param scannerListener
	 *      Scan call back.
	 */

	public void startScan(int scanMode, OnScanListener scannerListener) {

        throw new RuntimeException();

	}
	
	/**
	 * Stop scan.
	 */
	public void stopScan() {

        throw new RuntimeException();

	}

    public String getScanLibVersion(){

        throw new RuntimeException();

    }

    public void setConfiguration(Bundle bundle){

        throw new RuntimeException();

    }

    /**
     * Frees the scanner, so call it after stopScan() when scanning is finished.
     */
    public void release(){

        throw new RuntimeException();

    }
}
