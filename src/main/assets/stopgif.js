// freeze_gif() puts a still of its first frame in place of each animated GIF image on the page.
function freeze_gif() {
    var images = document.querySelectorAll('img');
    for (var i = 0; i < images.length; i++) {
        var image = images[i];
        if (!/\.gif($|[?#])/i.test(image.src) || !image.complete) {
            continue;
        }
        var canvas = document.createElement('canvas');
        canvas.width = image.naturalWidth;
        canvas.height = image.naturalHeight;
        canvas.className = image.className;
        canvas.style.cssText = image.style.cssText;
        canvas.getContext('2d').drawImage(image, 0, 0, canvas.width, canvas.height);
        image.parentNode.replaceChild(canvas, image);
    }
}
