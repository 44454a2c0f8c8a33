package com.bradanix.apps.util;

import java.util.HashMap;

public class ScoresUtil {
	
	/**
	 * Maps each level to its score threshold, rising; Integer.MAX_VALUE at 18 means every int
	 * score matches inside the loop.
	 */
	private static HashMap<Integer, Integer> map= new HashMap<Integer, Integer>();
	/**
	 * Must equal the map size, or map.get returns null and unboxing throws.
	 */
	private static int LEVEL_COUNT=18;
	
	static{
		map.put(1, 1);
		map.put(2, 6);
		map.put(3, 16);
		map.put(4, 31);
		map.put(5, 51);
		
		map.put(6, 101);
		map.put(7, 201);
		map.put(8, 501);
		map.put(9, 1001);
		map.put(10, 2001);
		
		map.put(11, 3001);
		map.put(12, 6001);
		map.put(13, 10001);
		map.put(14, 18001);
		map.put(15, 30001);

		map.put(16, 60001);
		map.put(17, 100001);
		map.put(18, Integer.MAX_VALUE);
	}
	
	
	//根据积分计算级别
	public static int getLevel(int scores){
		// A score of 10 first fits below level 3 (threshold 16), so this returns 2; a score of 6
		// has reached level 2.
		int level=1;
		while(level<=LEVEL_COUNT){
			if(scores < map.get(level)){
				return level-1;
			}
			level++;
		}
		return 1;
	}
	
	//还差多少分达到下一级
	public static int remain(int scores){
		int level=1;
		while(level<=LEVEL_COUNT){
			// A score of 10 is below 16, so 6 points remain.
			if(scores < map.get(level)){
				return map.get(level)-scores;
			}
			level++;
		}
		return 0;
	}
	
	//当前级别内的进度百分比
	public static int getPecent(int scores){
		int level=1;
		int pecent = 0;
		while(level<=LEVEL_COUNT){
			if(scores >= map.get(level)){
				level++;
				continue;
			}
			if(level==1){
				pecent =100;
			}else{
				// A score of 10 gives (10-6)/(16-6) = 0.4, which rounds to 40; a score of 6 gives 0.
				float fraction = ((float)(scores - map.get(level-1))/(float)(map.get(level) - map.get(level-1)));
				pecent = Math.round(fraction*100);//四舍五入
			}
			return pecent;
		}
		return 0;
	}

}
