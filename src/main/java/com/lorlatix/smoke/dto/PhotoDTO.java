package com.lorlatix.smoke.dto;

/**
 * One picked image ready for upload: its file name and its compressed content.
 */
public class PhotoDTO extends IDto {
	private static final long serialVersionUID = 1L;
	private String fileName;// 文件名
	private String fileContent;// 压缩后的图片内容

	public PhotoDTO(String fileName, String fileContent) {
		this.fileName = fileName;
		this.fileContent = fileContent;
	}

	public String getFileName() {
		return fileName;
	}

	public String getFileContent() {
		return fileContent;
	}

}
