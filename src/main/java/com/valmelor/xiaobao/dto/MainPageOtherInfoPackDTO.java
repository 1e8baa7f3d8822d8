/*
 * Wraps a single BubbleHintData, which stays null until setBubbleHintData is called.
 */
package com.valmelor.xiaobao.dto;

public class MainPageOtherInfoPackDTO {

	BubbleHintData bubbleHintData;

	public BubbleHintData getBubbleHintData() {
		return bubbleHintData;
	}

	public void setBubbleHintData(BubbleHintData bubbleHintData) {
		this.bubbleHintData = bubbleHintData;
	}
	
	
}
