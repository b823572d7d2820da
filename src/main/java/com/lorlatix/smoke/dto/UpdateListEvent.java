package com.lorlatix.smoke.dto;

// fragment跟新时候ＥvenBus使用
public class UpdateListEvent {

}
